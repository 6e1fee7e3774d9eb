/*
 * Checks that a single object given to reportProgress reaches process as the first element of the
 * result's data, together with its progress value. The latch lets the test wait for the process
 * call on the event thread.
 */
package be.cyritec.model.thread;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AbstractBrolWorkerTest {

    @Test
    void singleObjectReachesProcessAsFirstData() throws Exception {
        List<ProgressResult> received = new CopyOnWriteArrayList<>();
        CountDownLatch processed = new CountDownLatch(1);
        AbstractBrolWorker<Void> worker = new AbstractBrolWorker<>() {
            @Override
            protected Void doInBackground() {
                // The cast passes the string to the call as one plain Object.
                reportProgress(3, (Object) "item");
                return null;
            }

            @Override
            protected void process(List<ProgressResult> chunks) {
                received.addAll(chunks);
                processed.countDown();
            }
        };
        worker.execute();
        // Waits up to five seconds for process to run once; false would mean nothing arrived.
        assertEquals(true, processed.await(5, TimeUnit.SECONDS));
        assertEquals(1, received.size());
        assertEquals(3, received.get(0).getInfoPg());
        assertEquals("item", received.get(0).getData()[0]);
    }
}
