/*
 * Builds sample schedule models: a random one with many resources, each holding tasks separated by
 * random gaps, and a fixed one with a small resource tree. Tasks attach themselves to their
 * resource through the DefaultTask constructor, so the generators only add the top resources to
 * the model. Each generated task is marked graphically editable.
 */
package be.cyritec.swing.schedule.implementation.model;

import be.cyritec.swing.schedule.model.DefaultScheduleModel;
import be.cyritec.swing.schedule.model.Resource;
import be.cyritec.swing.schedule.model.ScheduleModel;

import java.util.Date;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.Interval;
import org.joda.time.MutableDateTime;

public class ModelGenerator {

    /**
     * Seeded from the current time, so each run produces a different model.
     */
    private static Random rnd = new Random(new Date().getTime());

    public static Resource getRandomMockRessource(DateTime from, int nr) {
        DefaultResource r = new DefaultResource("Res " + nr);
        DateTime dt;
        // The first task starts between 0 and 599 hours after from.
        dt = from.plusHours(rnd.nextInt(600));
        // The bound calls nextInt(100) again on each pass, so the loop stops at the first pass
        // whose counter reaches a fresh draw; the task count is random and can be zero.
        for (int taskNr = 0; taskNr < rnd.nextInt(100); taskNr++) {
            dt = createRandomMockTask(r, dt, taskNr);
            // A gap of 1 to 60 hours after the previous task ends, so tasks of one resource never
            // overlap.
            dt = dt.plusHours(rnd.nextInt(60) + 1);
        }
        return r;
    }

    public static DateTime createRandomMockTask(DefaultResource r , 
           DateTime from, int nr) {
        // Lasts 1 to 60 hours; returning the end lets the caller chain the next task.
        Interval i = new Interval(from, from.plusHours(rnd.nextInt(60) + 1));
        DefaultTask t = new DefaultTask(r , "Task R(" + 
                r.getName() + ") T(" + nr + ")", i);
        t.setGraphicallyEditable(true);
        return i.getEnd();
    }

    public static ScheduleModel getRandomMockModel() {
        DefaultScheduleModel sm = new DefaultScheduleModel();
        DateTime dt = new DateTime();
        // The bound is redrawn on each pass, but it is at least 20, so there are always at least
        // 20 resources and at most 119.
        for (int resNr = 0; resNr < rnd.nextInt(100) + 20; resNr++) {
        	sm.addResource(getRandomMockRessource(dt, resNr));
        }
        return sm;
    }

    public static ScheduleModel getSimpleMockModel() {
        DefaultScheduleModel sm = new DefaultScheduleModel();
        DateTime dt1, dt2;
        // One mutable cursor starting now is moved forward and back; each task spans from dt1 to
        // dt2 read off the cursor.
        MutableDateTime mdt = new MutableDateTime();
        DefaultTask t;
        
        //Add a resource with a few tasks
        DefaultResource res = new DefaultResource("Res 1");
        
        // T 1.1 runs from now+8h to +68h, T 1.2 from +83h to +208h, and T 1.3 from +216h to +276h.
        mdt.addHours(8);
        dt1 = mdt.toDateTime();
        mdt.addHours(60);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res , "T 1.1", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        mdt.addHours(15);
        dt1 = mdt.toDateTime();
        mdt.addHours(125);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res , "T 1.2", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        mdt.addHours(8);
        dt1 = mdt.toDateTime();
        mdt.addHours(60);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res , "T 1.3", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        
        sm.addResource(res);
        
        //Add a sub resource with a few tasks
        DefaultResource res2 = new DefaultResource("Res 1.1");
        
        // Stepping back 60 hours makes T 1.1.1 run from +216h to +311h, overlapping T 1.3; T 1.1.2
        // runs from +321h to +345h.
        mdt.addHours(-60);
        dt1 = mdt.toDateTime();
        mdt.addHours(95);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res2 , "T 1.1.1", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        mdt.addHours(10);
        dt1 = mdt.toDateTime();
        mdt.addHours(24);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res2 , "T 1.1.2", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        // The sub-resource is attached to its parent, not to the model, so it appears only under
        // Res 1.
        res.addSubResource(res2);
        
        //Add a sub resource with a few tasks
        DefaultResource res3 = new DefaultResource("Res 1.2");
        
        // T 1.2.1 runs from +95h to +107h, T 1.2.2 from +187h to +267h, and T 1.2.3 from +277h to
        // +357h.
        mdt.addHours(-250);
        dt1 = mdt.toDateTime();
        mdt.addHours(12);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res3 , "T 1.2.1", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        mdt.addHours(80);
        dt1 = mdt.toDateTime();
        mdt.addHours(80);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res3 , "T 1.2.2", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        mdt.addHours(10);
        dt1 = mdt.toDateTime();
        mdt.addHours(80);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res3 , "T 1.2.3", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        res.addSubResource(res3);
        
        //Add a sub resource with a few tasks
        res3 = new DefaultResource("Res 1.1.1");
        
        // res3 now holds a new resource nested under Res 1.1, giving a third level; its tasks run
        // +257h to +287h and +327h to +377h.
        mdt.addHours(-100);
        dt1 = mdt.toDateTime();
        mdt.addHours(30);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res3 , "T 1.1.1.1", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        mdt.addHours(40);
        dt1 = mdt.toDateTime();
        mdt.addHours(50);
        dt2 = mdt.toDateTime();
        t = new DefaultTask(res3 , "T 1.1.1.2", new Interval(dt1, dt2));
        t.setGraphicallyEditable(true);
        res2.addSubResource(res3);
        
        return sm;
    }
}
