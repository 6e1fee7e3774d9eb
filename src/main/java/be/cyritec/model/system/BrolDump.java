/*
 * Collects status messages on a stack while the application runs and turns them, along with JVM
 * data read from the java.lang.management beans, into plain-text reports. The constructor loads
 * every label and format pattern through setLanguage, and each dump section fills those patterns
 * with values from one MXBean. start records a dated start message and registers a shutdown hook,
 * so writeDump writes the full report to the default dump file when the JVM exits. buildFullReport
 * returns the same sections as one string, writeDump writes them to a file, and writeLog writes
 * only the stacked messages. The message stack, the date format and the application name are
 * shared by all of these methods.
 */
package be.cyritec.model.system;

import be.cyritec.model.UnitUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.management.GarbageCollectorMXBean;
import java.lang.management.ManagementFactory;
import java.lang.management.MemoryMXBean;
import java.lang.management.MemoryManagerMXBean;
import java.lang.management.MemoryPoolMXBean;
import java.lang.management.OperatingSystemMXBean;
import java.lang.management.RuntimeMXBean;
import java.lang.management.ThreadInfo;
import java.lang.management.ThreadMXBean;
import java.text.DateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Stack;

import org.apache.commons.logging.LogFactory;

/**
 * Manage application "dump".
 * It store a set of message like status of any part of application. This set is written in a dump file
 * when the application stop.
 *
 *  handle runtime information about Thread, memory...
 *
 *
 *  Litteral - ResourceBundle be.cyritec.language.model.dump
 * - report.app.start
 * - status.msg.dump
 * - status.msg.dumped
 * - status.msg.no
 * - status.msg.count
 * ...
 * - rtt
 * ...
 * - rst
 * ... - report of BrolDump.dumpSystemInfo()
 * - rmt
 * ... - rs value from 1 to 6
 *  ...
 * - report.mem.short
 *
 */
public class BrolDump {

    /** runtime */
    private Runtime r = Runtime.getRuntime();
    /** Stack of litteral message. */
    private Stack<String> messages;

    /** name of application */
    private String appName;

    /**
     * Pattern with three %d slots for free, total and max heap, in that order. buildFullReport
     * fills it with whole KiB values; writeDump first passes the UnitUtils.getLengthString results
     * and writes fixed text if formatting throws.
     */
    private String shortMemReport;

    /** format of date */
    private DateFormat dateFormat;
    //-------------------------------------------
    // CONSTANTs
    //-------------------------------------------
    public static final String LINE_BORDER = "\r\n------------------------------------------------------------------------\r\n";
    /**
     * Two CRLFs, leaving one blank line between blocks.
     */
    private final String LINES_SEP2 = "\r\n\r\n";


    // ---------------------------------------
    // --- BEGIN REF LANGUAGE
    //---------------------------
    private String  startAppStr;
    /**
     * Patterns for the message part of reports, all assigned in setLanguage; msgCountStr takes one
     * %d for the message count.
     */
    private String  msgDumpStr;
    private String  noMsgStr;
    private String  msgDumpedStr;
    private String  msgCountStr;    
       /**
        * Fixed heading written after the first border of every full report and dump file;
        * setLanguage does not replace it.
        */
       private final String  dumpVersion = "Broldev Dump Version 1.0";

    //---------------------------
    private String  rtt;
    private String  rtg1; // Current thead cpu time : %s
    private String  rtg2; // Current thread user time : %s
    private String  rtg3;
    private String  rtg4;
    private String  rtg5;
    private String  rtg6;
    /**
     * Heading for the per-thread list; rtg71 to rtg75 then format each thread's id, name, state
     * and stack frames.
     */
    private String  rtg7t;
    private String  rtg71;
    private String  rtg72;
    private String  rtg73;
    private String  rtg74;
    private String  rtg75;
    //---------------------------
    private String  rn;
    /**
     * rrt heads the runtime section; dumpRuntime uses the rr patterns in its own order, not their
     * numeric one, and starts with rr16.
     */
    private String  rrt;
    private String  rr1;
    private String  rr2;
    private String  rr3;
    private String  rr4;
    private String  rr5;
    private String  rr6; // name
    private String  rr7;
    private String  rr8; // vendor
    private String  rr9;
    private String  rr10;
    private String  rr11;
    private String  rr12;
    private String  rr13;
    private String  rr14;
    private String  rr15;
    private String  rr16;

    //---------------------------
    private String  rst;
    /**
     * Operating-system patterns used by dumpSystemInfo; rs4 and rs5 are alternatives, and the load
     * average value decides which one is used.
     */
    private String  rs1;
    private String  rs2;
    private String  rs3;
    private String  rs4;
    private String  rs5;
    private String  rs6;
    //---------------------------
    private String  rmt;
    /**
     * rm1t, rm2t, rm3t and rm4t head the sub-blocks of dumpMemoryInfo; the other rm patterns label
     * single values within them.
     */
    private String  rm1t;
    private String  rm11;
    private String  rm12;
    private String  rm2t;
    private String  rm21;
    private String  rm22;
    private String  rm23;
    private String  rm3t;
    private String  rm31;
    private String  rm32;
    private String  rm33;
    private String  rm34;
    private String  rm35;
    private String  rm4t;
    private String  rm41;
    private String  rm42;
    private String  rm43;
    // --- END REF LANGUAGE
    // ---------------------------------------




    /**
     * Instanciation with name application set to "BrolDev".
     */
    public BrolDump() {
        // Passes null so the two-argument constructor's blank check puts in the default name.
        this(null);
    }
    /**
     * Instanciation.
     *
     * @param appName name of application
     */
    public BrolDump(String appName) {
        // Null, empty or whitespace-only names become BrolDev, so a default file name is never
        // just .log; for example "  " leads to BrolDevDump.log.
        if (appName == null || appName.trim().length() < 1) {
            appName = "BrolDev";
        }
        this.appName = appName;
        // init of messages stack
        messages = new Stack<String>();
        // Must run before any report method: every pattern field and dateFormat stay null until
        // setLanguage assigns them.
        setLanguage();
    }
    /**
     * Start dump :  save start application time & add hook on stop application to dump.
     */
    public void start() {
        LogFactory.getLog(BrolDump.class).debug("Start dump");
        // startAppStr takes the application name, then the formatted current time. Each call of
        // start adds one such message and registers one more shutdown hook.
        messages.add(String.format(startAppStr, appName, dateFormat.format(new Date())));
        // create a hook on stop application to dump informations.
        r.addShutdownHook(new Thread() {

            @Override
            public void run() {
                // Runs in the hook thread while the JVM shuts down. It writes to the default dump
                // path with append false, so each exit replaces the file, and the current-thread
                // figures in that dump describe this hook thread.
                writeDump();
            }
        });
    }
    /**
     * Construct a big string with message about dump.
     */
    public String buildFullReport() {
        try {
            // Starts with a border so the version heading is framed; each section appended below
            // opens with its own border.
            StringBuilder str = new StringBuilder(LINE_BORDER);
            str.append(dumpVersion);
            str.append(LINE_BORDER);
            // get memory information
            float freeMemory = (r.freeMemory() / 1024f);
            Float freeMemoryF = new Float(freeMemory);
            // get the total heap size of java VM
            float totalMemory = (r.totalMemory() / 1024f);
            Float totalMemoryF = new Float(totalMemory);
            // find the maximum heap size allocated by the JVM

            float maxMemory = (r.maxMemory() / 1024f);
            Float maxMemoryF = new Float(maxMemory);

            // "Short report" must contains 3 params.
            tryFormat(str, shortMemReport, freeMemoryF.intValue(), totalMemoryF.intValue(), maxMemoryF.intValue());
            str.append(LINES_SEP2);
            // dump messages list
            str.append(dumpMessages());
            // dump system information
            str.append(dumpSystemInfo());
            // dump memory information
            str.append(dumpMemoryInfo());
            // dump runtime information
            str.append(dumpRuntime());
            // dump threads information
            str.append(dumpTreads());
            return str.toString();
        } catch (Exception e) {
            // Only reached if something outside the section methods throws. The partial report is
            // then dropped and only the exception message is returned.
            return e.getLocalizedMessage();
        }
    }
    
    /**
     * Write all messages in log file.
     */
    public void writeLog() {
        // Appends to appName + .log, so successive calls add to one log file.
        writeLog(null, true);
    }
    /**
     * Write all messages and other information (system, memory information) in dump file.
     */
    public void writeDump() {
        // Uses the default dump path and overwrites any earlier dump instead of appending to it.
        writeDump(null, false);
    }

    /**
     * Write all messages and other information (system, memory information) in dump file.
     */
    public void writeDump(File file, boolean append) {
        FileWriter writer = null;
        // A null file selects appName + Dump.log, which File resolves against the working
        // directory.
        if (file == null) {
            file = new File(getDefaultDumpPath());
        }
        try {
            writer = new FileWriter(file, append);
            // The same star line opens and closes each dump, which separates runs when dumps are
            // appended to one file.
            String separator = "\r\n*******************************************************\r\n";
            // build litteral to file
            writer.write(separator);
            writer.write(dateFormat.format(new Date()));
            writer.write(" : ");
            writer.write(msgDumpStr);

            writer.write("\r\n");
            writer.write(dumpVersion);
            writer.write(LINES_SEP2);
                 
            writer.write(LINE_BORDER);
            // messages is created in the constructor; count stays 0 for an empty stack, and that
            // selects noMsgStr below.
            int count = 0;
            if (messages != null && messages.size() >= 1) {
                count = messages.size();
            }

            writer.write(String.format(msgCountStr, count));
            writer.write(LINE_BORDER);

            if (count == 0) {
                writer.write(noMsgStr);
            } else {
                int i = 1;
                // Iterating a Stack goes from bottom to top, so messages come out oldest first,
                // numbered from 1.
                for (String msg : messages) {
                    writer.write("\r\nMessage " + (i++) + "\t: ");
                    writer.write(msg);
                }
            }
            writer.write(LINES_SEP2);
            writer.write(LINE_BORDER);
            // get memory information
        
            // "Short report" must contains 3 params.
            try {
                // The UnitUtils values go into a pattern whose default slots are %d. If
                // String.format throws on them, the catch writes the three figures as truncated
                // KiB with fixed English labels instead.
                writer.write(String.format(shortMemReport,
                        UnitUtils.getLengthString(r.freeMemory()),
                        UnitUtils.getLengthString(r.totalMemory()),
                        UnitUtils.getLengthString(r.maxMemory())));
            } catch (Exception e) {
                float freeMemory = (r.freeMemory() / 1024f);
                Float freeMemoryF = new Float(freeMemory);
                writer.write("\r\nFree mem : " + freeMemoryF.intValue());
                        // get the total heap size of java VM
                float totalMemory = (r.totalMemory() / 1024f);
                Float totalMemoryF = new Float(totalMemory);
                writer.write("\r\nTotal mem : " + totalMemoryF.intValue());
                    // find the maximum heap size allocated by the JVM

                float maxMemory = (r.maxMemory() / 1024f);
                Float maxMemoryF = new Float(maxMemory);
                writer.write("\r\nMax mem : " + maxMemoryF.intValue());
            }
            
            writer.write(LINES_SEP2);
            
            // The sections are written one by one rather than through buildFullReport, so the file
            // gets the dated header and footer that the string report does not have.
            writer.write(dumpSystemInfo());      
            writer.write(dumpMemoryInfo());
            writer.write(dumpRuntime());
            writer.write(dumpTreads());           
            writer.write(LINES_SEP2);
            
            writer.write(dateFormat.format(new Date()));
            writer.write(" : ");
            writer.write(msgDumpedStr);
            writer.write(separator);
            writer.write(LINES_SEP2);            
            // Closed before the success log. When a write throws, the finally closes again, and
            // closing a FileWriter a second time has no effect.
            writer.close();
            LogFactory.getLog(BrolDump.class).debug("writeDump() => done on " + file.getAbsolutePath());
        } catch (IOException ex) {
            // IO failures are only logged at debug level and never reach the caller, including
            // when the shutdown hook calls this.
            LogFactory.getLog(BrolDump.class).debug(ex.getMessage(), ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                    writer = null;
                } catch (IOException e) {
                    writer = null;
                }
            }
        }
    }

    /**
     * Write all messages in log file.
     */
    public void writeLog(File file, boolean append) {
        FileWriter writer = null;
        if (file == null) {
            // With no file given, the log goes to appName + .log, relative to the working
            // directory.
            file = new File(getDefaultLogPath());
        }
        try {
            writer = new FileWriter(file, append);
            String separator = "\r\n*******************************************************\r\n";
            // build litteral to file
            writer.write(separator);
            writer.write(dateFormat.format(new Date()));
            writer.write(" : ");
            writer.write(msgDumpStr);
            writer.write(separator);

            // Unlike writeDump, the count uses no pattern, and there is no numbering or
            // empty-stack text; each message gets its own CRLF line.
            writer.write(messages.size() + " messages");

            for (String msg : messages) {
                writer.write("\r\n");
                writer.write(msg);
            }
            writer.close();
            LogFactory.getLog(BrolDump.class).debug(".writeDump() => done on " + file.getAbsolutePath());
        } catch (IOException ex) {
            LogFactory.getLog(BrolDump.class).debug(ex.getMessage(), ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                    writer = null;
                } catch (IOException e) {
                    writer = null;
                }
            }
        }
    }

    /**
     * Clear messages stack.
     * @return the dated "messages dumped" status
     */
    public String clear() {
        // Empties the stack in place; the stack returned by getMessages is this same object, so
        // callers holding it see it empty too.
        messages.clear();
        // With the default pattern the result is the bracketed current time followed by "messages
        // list dumped"; nothing is written to a file.
        return "[" + dateFormat.format(new Date()) + "] " + msgDumpedStr;
    }

    //-------------------------------------------
    /**
     * Build a string that dump messages list.
     *
     * @return the messages report
     */
    public String dumpMessages() {
        StringBuilder str = new StringBuilder(LINE_BORDER);
        // Builds the same message block that writeDump writes inline, with the same rule for an
        // empty stack.
        int count = 0;
        if (messages != null && messages.size() >= 1) {
            count = messages.size();
        }
        str.append(String.format(msgCountStr, count));
        str.append(LINE_BORDER);
        try {
            if (count == 0) {
                str.append(noMsgStr);
            } else {
                int i = 1;
                for (String msg : messages) {
                    str.append("\r\nMessage " + (i++) + "\t: ");
                    str.append(msg);
                }
            }
            str.append(LINES_SEP2);
            return str.toString();
        } catch (Exception e) {
            // Prints the stack trace to standard error and returns the text built so far with the
            // error message added.
            e.printStackTrace();
            return str.toString() + "\r\n" + e.getLocalizedMessage();
        } finally {
            str=null;          
        }
    }

    /**
     * Create a string that dump information about system (operating system MXBean).
     */
    public String dumpSystemInfo() {
        // Every section opens with a border, its title pattern and a second border, so sections
        // can be joined in any order.
        StringBuilder str = new StringBuilder(LINE_BORDER);
        str.append(rst);
        str.append(LINE_BORDER);
        try {
            OperatingSystemMXBean osBean = ManagementFactory
                    .getOperatingSystemMXBean();
            // Operating System Information
            tryFormat(str, rs1, osBean.getArch());
            appendLine(str);
            tryFormat(str, rs2, osBean.getAvailableProcessors());
            appendLine(str);
            tryFormat(str, rs3, osBean.getName());
            appendLine(str);
            // getSystemLoadAverage returns a negative value when the platform has no load average.
            // Any value not above zero, including exactly 0.0, goes to rs5, which still shows that
            // value.
            double sysLoadAvg = osBean.getSystemLoadAverage();
            if (sysLoadAvg > 0) {
                tryFormat(str, rs4, sysLoadAvg);
            } else {
                tryFormat(str, rs5,  sysLoadAvg);
            }
            appendLine(str);
            tryFormat(str, rs6, osBean.getVersion());
            appendLine(str);
            
            return str.toString();
        } catch (Exception e) {

            e.printStackTrace();
            return str.toString() + "\r\n" + e.getLocalizedMessage();
        } finally {
            str=null;           
        }
    }
    /**
     * Create a string that dump information about memory, garbage collectors, memory managers and memory pools.
     */
    public String dumpMemoryInfo() {
        StringBuilder str = new StringBuilder(LINE_BORDER);
        str.append(rmt);
        str.append(LINE_BORDER);
        try {
            // General Memory Information
            str.append(LINES_SEP2);
            str.append(rm1t);
            str.append(LINE_BORDER);
            MemoryMXBean memorymbean = ManagementFactory.getMemoryMXBean();
            // MemoryUsage is appended through its toString, so rm11 and rm12 are plain prefixes,
            // not format patterns.
            str.append(rm11+memorymbean.getHeapMemoryUsage());
            appendLine(str);
            str.append(rm12+ memorymbean.getNonHeapMemoryUsage());
            str.append(LINES_SEP2);
            // Garbage Collection Algorithms

            str.append(rm2t);
            str.append(LINE_BORDER);
            // For each collector the block holds its name, its collection count, its accumulated
            // collection time as the bean reports it (milliseconds per the API), then each pool it
            // manages.
            List<GarbageCollectorMXBean> gcmbeans = ManagementFactory.getGarbageCollectorMXBeans();
            for (GarbageCollectorMXBean gcmbean : gcmbeans) {
                // rn is also the name label in the memory pool loop below, so both blocks use the
                // same wording.
                tryFormat(str, rn, gcmbean.getName());
                appendNode(str);
                tryFormat(str, rm21, gcmbean.getCollectionCount());
                appendNode(str);
                tryFormat(str, rm22, gcmbean.getCollectionTime());
                appendNode(str);
                str.append(rm23);
                String[] memoryPoolNames = gcmbean.getMemoryPoolNames();
                for (int i = 0; i < memoryPoolNames.length; i++) {
                    appendLine(str);
                    // Pools are indexed from 0; for example, the first pool becomes a line with a
                    // tab, "|- 0 : " and the pool name.
                    str.append("\t|- "+i+" : ");
                    str.append(memoryPoolNames[i]);
                }
                str.append(LINES_SEP2);
            }
            str.append(LINES_SEP2);
        
            str.append(rm4t);
            str.append(LINE_BORDER);
            List<MemoryManagerMXBean> memmanagersmbeans = ManagementFactory.getMemoryManagerMXBeans();
            for (MemoryManagerMXBean mmBean : memmanagersmbeans) {
                tryFormat(str, rm41, mmBean.getName());
                appendNode(str);
                // rm42 takes a boolean, so a translated version needs a %b or %s slot there.
                tryFormat(str, rm42, mmBean.isValid());
                appendNode(str);
                str.append(rm43);
                for (String pool : mmBean.getMemoryPoolNames()) {
                    appendLine(str);
                    str.append("\t|- ");
                    str.append(pool);
                }
                str.append(LINES_SEP2);
            }
            str.append(LINES_SEP2);


            str.append(rm3t);
            str.append(LINE_BORDER);
            // One block per pool: name, current usage, usage after the last collection, peak
            // usage, heap or non-heap type, then its managers.
            List<MemoryPoolMXBean> mempoolsmbeans = ManagementFactory.getMemoryPoolMXBeans();
            for (MemoryPoolMXBean mempoolmbean : mempoolsmbeans) {
                tryFormat(str, rn, mempoolmbean.getName());
                appendNode(str);
                str.append(rm31+mempoolmbean.getUsage());
                appendNode(str);
                // getCollectionUsage returns null for pools that do not support it, and string
                // concatenation then prints null.
                str.append(rm32+mempoolmbean.getCollectionUsage());
                appendNode(str);
                str.append(rm33+mempoolmbean.getPeakUsage());
                appendNode(str);
                str.append(rm34+mempoolmbean.getType());
                appendNode(str);
                str.append(rm35);

                // Manager names stay on the same line as rm35, each preceded by a tab.
                String[] memManagerNames = mempoolmbean.getMemoryManagerNames();
                for (int i = 0; i < memManagerNames.length; i++) {
                    str.append("\t" + memManagerNames[i]);
                }
                str.append(LINES_SEP2);
            }
            return str.toString();
        } catch (Exception e) {
           // Unlike dumpSystemInfo, a failure here is logged at debug level and not printed to
           // standard error.
           LogFactory.getLog(BrolDump.class).debug(e.getMessage(), e);

            return str.toString() + "\r\n" + e.getLocalizedMessage();
        } finally {
            str=null;           
        }
    }
    /**
     * Create a string that dump information about the Java runtime (class paths, arguments, VM, system properties).
     */
    public String dumpRuntime() {
        StringBuilder str = new StringBuilder(LINE_BORDER);
        str.append(rrt);
        str.append(LINE_BORDER);
        try {
            RuntimeMXBean rBean = ManagementFactory.getRuntimeMXBean();
            // rr16 goes first so the reader knows why the boot class path line may be absent.
            tryFormat(str, rr16, rBean.isBootClassPathSupported());
            appendLine(str);
            // getBootClassPath throws UnsupportedOperationException when isBootClassPathSupported
            // is false, so it is only called when the boot class path is supported.
            if (rBean.isBootClassPathSupported()) {
                tryFormat(str, rr1, getPath(rBean.getBootClassPath()));
                appendLine(str);
            }
            // getPath turns each semicolon into a new indented line; for example "a.jar;b.jar"
            // becomes a line "a.jar;" and a line "b.jar", each after a tab and "|-". A path joined
            // with another separator stays on one line.
            tryFormat(str, rr2, getPath(rBean.getClassPath()));
            appendLine(str);
            str.append(rr3);

            // Each JVM input argument gets its own node line after the rr3 label; with no
            // arguments only the label is printed.
            List<String> arguments = rBean.getInputArguments();
            for (String arg : arguments) {
                appendNode(str);
                str.append(arg);
            }
            appendLine(str);
            tryFormat(str, rr4, getPath(rBean.getLibraryPath()));
            appendLine(str);
            tryFormat(str, rr5, rBean.getManagementSpecVersion());
            appendLine(str);
            tryFormat(str, rr6, rBean.getName());
            appendLine(str);
            tryFormat(str, rr13, rBean.getVmName());
            appendLine(str);
            tryFormat(str, rr7, rBean.getSpecName());
            appendLine(str);
            tryFormat(str, rr8, rBean.getSpecVendor());
            appendLine(str);
            tryFormat(str, rr14, rBean.getVmVendor());
            appendLine(str);
            tryFormat(str, rr9, rBean.getSpecVersion());
            appendLine(str);
            tryFormat(str, rr15, rBean.getVmVersion());
            appendLine(str);
            // Uptime is a long of milliseconds, which fits the %d in the default rr12.
            tryFormat(str, rr12, rBean.getUptime());
            appendLine(str);
            str.append(rr11);
            
            // Properties follow the map's iteration order, one "key = value" node each.
            Map<String, String> props = rBean.getSystemProperties();
            for (String cle : props.keySet()) {
                appendNode(str);
                str.append(cle + " = " + props.get(cle));
            }
            return str.toString();
        } catch (Exception e) {
            LogFactory.getLog(BrolDump.class).debug(e.getMessage(), e);

            return str.toString() + "\r\n" + e.getLocalizedMessage();
        }  finally {
            str=null;           
        }
    }

    /**
     * Current thread informations (cpu/user time) and send all other threads with stack trace.
     */
    public String dumpTreads() {
        StringBuilder str = new StringBuilder(LINE_BORDER);
        str.append(rtt);
        str.append(LINE_BORDER);
        try {
            ThreadMXBean tBean = ManagementFactory.getThreadMXBean();

            // Passes 0 as the start and the bean's nanosecond figure as the end; the bean returns
            // -1 when CPU time measurement is disabled, and that value is passed on unchanged.
            tryFormat(str, rtg1, UnitUtils.getDelay(0L, tBean.getCurrentThreadCpuTime(), true));
            appendLine(str);
            tryFormat(str, rtg2, UnitUtils.getDelay(0L, tBean.getCurrentThreadUserTime(), true));
            appendLine(str);
            // Three int counts and one long total; the default patterns use %d for all four.
            tryFormat(str, rtg3, tBean.getDaemonThreadCount());
            appendLine(str);
            tryFormat(str, rtg4, tBean.getPeakThreadCount());
            appendLine(str);
            tryFormat(str, rtg5, tBean.getThreadCount());
            appendLine(str);
            tryFormat(str, rtg6, tBean.getTotalStartedThreadCount());
            str.append(LINES_SEP2);
            str.append(rtg7t);
            str.append(LINE_BORDER);

            // Passing false twice skips locked monitor and synchronizer data, so only id, name,
            // state and stack are read from each ThreadInfo.
            ThreadInfo[] threads = tBean.dumpAllThreads(false, false);
            for (ThreadInfo ti : threads) {
                appendLine(str);
                tryFormat(str, rtg71, ti.getThreadId());
                appendNode(str);
                tryFormat(str, rtg72, ti.getThreadName());
                appendNode(str);
                tryFormat(str, rtg73, ti.getThreadState());
                appendNode(str);
                str.append(rtg74);

                StackTraceElement[] ste = ti.getStackTrace();
                for (StackTraceElement elt : ste) {
                    // rtg75 already starts with a CRLF and a node marker added in setLanguage, so
                    // each frame lands on its own indented line. getLineNumber is negative for
                    // native or unknown frames.
                    tryFormat(str, rtg75, elt.getClassName(), elt.getMethodName(), elt.getLineNumber());
                }
            }
            return str.toString();
        } catch (Exception e) {
            LogFactory.getLog(BrolDump.class).debug(e.getMessage(), e);

            return str.toString() + "\r\n" + e.getLocalizedMessage();
        }  finally {
            str=null;           
        }
    }

    /**
     * @return the messages
     */
    public Stack<String> getMessages() {
        // Returns the live stack, not a copy. Messages that callers push onto it appear in every
        // later report and file.
        return messages;
    }

    /**
     * @return the dateFormat
     */
    public DateFormat getDateFormat() {
        return dateFormat;
    }

    /**
     * @param dateFormat the dateFormat to set
     */
    public void setDateFormat(DateFormat dateFormat) {
        // Must not be null: start, writeDump, writeLog and clear call it without a check. A later
        // setLanguage call replaces it with the default format.
        this.dateFormat = dateFormat;
    }

    /**
     * @return the msgDumpStr
     */
    public String getMsgDumpStr() {
        return msgDumpStr;
    }

    /**
     * Return the name of default file for log.
     *
     * @return the defaultLogPath
     */
    public String getDefaultLogPath() {
        checkFileName();
        // For example appName MyApp gives MyApp.log, relative to the working directory.
        return appName + ".log";
    }

    private void checkFileName(){
        // Restores the default when setAppName stored null or blank, and changes the field itself;
        // for example setAppName(" ") followed by getDefaultDumpPath() gives BrolDevDump.log.
        if (appName == null || appName.trim().length() < 1) {
            appName = "BrolDev";
        }
    }

    /**
     * Return the name of default file for dump.
     *
     * @return the defaultDumpPath
     */
    public String getDefaultDumpPath() {
        checkFileName();
        return appName + "Dump.log";
    }

    /**
     * Return the name of application name.
     *
     * @return the appName
     */
    public String getAppName() {
        return appName;
    }

    /**
     * Modify application name. It sets the default log and dump file path used in write log and write dump method
     *
     *
     * @param appName the appName to set
     */
    public void setAppName(String appName) {
        // Stores the value without checks; null or blank is only replaced when a default path is
        // next requested.
        this.appName = appName;
    }

    private void tryFormat(StringBuilder str, String format, Object... args) {
        try {
            // args goes to String.format as the varargs array, so the pattern's slots must match
            // the order and types of the arguments.
            str.append(String.format(format, args));
        } catch (Exception e) {
            // When the pattern is null or does not match the arguments, the section carries on
            // with the raw pattern framed by asterisks instead of stopping.
            str.append("\r\n(********"+ format+"********) => "+args);
        }
    }

    private void appendLine(StringBuilder str) {
        str.append("\r\n");
    }

    private void appendNode(StringBuilder str) {
        // Node marker: a new line, then " |- ", used to indent items under a heading.
        str.append("\r\n |- ");
    }

    private String getPath(String classPath) {
        return "\r\n\t|-"+classPath.replace(";", ";\r\n\t|-");
    }


    /**
     * Loads every pattern from the bundle be.cyritec.language.model.dump, one try per key, so a
     * missing key falls back to the built-in text for that entry only. If the bundle itself cannot
     * be loaded, lRB stays null, every getString throws NullPointerException, and all the defaults
     * are used. getBundle uses the default locale, so calling this again after changing that
     * locale reloads the patterns.
     */
    public void setLanguage() {
        ResourceBundle lRB = null;
        try {
            // Set before the bundle lookup so it exists even when the lookup fails: short date and
            // long time in the default locale.
            dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG);
            lRB = ResourceBundle.getBundle("be.cyritec.language.model.dump");
            
        } catch (Exception e) {
            LogFactory.getLog(BrolDump.class).debug(e.getMessage(), e);
        }

        try {
            rn = lRB.getString("rn");
        } catch (Exception e) {
            rn = "Name : %s";
        }

         try {
            startAppStr = lRB.getString("report.app.start");
        } catch (Exception e) {
            startAppStr = "%s started at %s";
        }
        
        try {
            msgDumpStr = lRB.getString("status.msg.dump");
        } catch (Exception e) {
            msgDumpStr = "saved messages";
        }

        try {
            msgDumpedStr = lRB.getString("status.msg.dumped");
        } catch (Exception e) {
            msgDumpedStr= "messages list dumped";
        }


        try {
            msgCountStr = lRB.getString("status.msg.count");
        } catch (Exception e) {
            msgCountStr = "%d messages";
        }

        try {
            noMsgStr= lRB.getString("status.msg.no");
        } catch (Exception e) {
            noMsgStr = "No messages";
        }




        try {
            // A translated short report must keep three slots in the order free, total, max,
            // because both buildFullReport and writeDump fill it that way.
            shortMemReport= lRB.getString("report.mem.short");
        } catch (Exception e) {
            // The default uses plain \n rather than CRLF, unlike the other separators.
            shortMemReport = "\nSHORT REPORT\n" +
                    "\nFree Memory : %dK\n"
                    + "TotalMemory : %dK \n"
                    + "MaxMemory : %dK\n";
        }







        try {
            rtt = lRB.getString("rtt");
        } catch (Exception e) {
            rtt = "DUMPING THREADS INFO";
        }
        try {
            rtg1  = lRB.getString("rtg1");
        } catch (Exception e) {
            rtg1  = "Current thead cpu time : %s";
        }
         try {
            rtg2  = lRB.getString("rtg2");
        } catch (Exception e) {
            rtg2  = "Current thread user time : %s";
        }
         try {
            rtg3  = lRB.getString("rtg3");
        } catch (Exception e) {
            rtg3  = "Daemon thread count : %d";
        }
         try {
            rtg4  = lRB.getString("rtg4");
        } catch (Exception e) {
            rtg4  = "Peak thread count : %d";
        }
         try {
            rtg5  = lRB.getString("rtg5");
        } catch (Exception e) {
            rtg5  = "Thread count : %d";
        }
         try {
            rtg6  = lRB.getString("rtg6");
        } catch (Exception e) {
            rtg6  = "Total Started Thread count : %d";
        }
         try {
            rtg7t  = lRB.getString("rtg7t");
        } catch (Exception e) {
            rtg7t  = "Threads list";
        }
         try {
            rtg71  = lRB.getString("rtg71");
        } catch (Exception e) {
            rtg71  = "\tThead id  : %d";
        }
         try {
            rtg72  = lRB.getString("rtg72");
        } catch (Exception e) {
            rtg72  = "\tName : %s";
        }
         try {
            rtg73  = lRB.getString("rtg73");
        } catch (Exception e) {
            rtg73  = "\tState : %s";
        }
         try {
            rtg74  = lRB.getString("rtg74");
        } catch (Exception e) {
            rtg74  = "\tStack :";
        }
         try {
            // Only this entry gets a prefix: the CRLF and node marker are added before the
            // translated pattern as well, so a bundle entry does not need them.
            rtg75  = "\r\n\t |- "+lRB.getString("rtg75");
        } catch (Exception e) {
            rtg75  = "\r\n\t |- %s.%s() line %d";
        }


        try {
            rrt = lRB.getString("rrt");
        } catch (Exception e) {
            rrt = "DUMPING RUNTIME INFO";
        }
        try {
            rr1  = lRB.getString("rr1");
        } catch (Exception e) {
            rr1  = "Boot classpath : %s";
        }
        try {
            rr2  = lRB.getString("rr2");
        } catch (Exception e) {
            rr2  = "classpath : %s";
        }
        try {
            rr3  = lRB.getString("rr3");
        } catch (Exception e) {
            rr3  = "Input argument : ";
        }
        try {
            rr4  = lRB.getString("rr4");
        } catch (Exception e) {
            rr4  = "Library path : %s";
        }
        try {
            rr5  = lRB.getString("rr5");
        } catch (Exception e) {
            rr5  = "Management spec version : %s";
        }
        try {
            rr6  = lRB.getString("rr6");
        } catch (Exception e) {
            rr6  = "Name : %s";
        }
        try {
            rr7  = lRB.getString("rr7");
        } catch (Exception e) {
            rr7  = "Spec name : %s";
        }
        try {
            rr8  = lRB.getString("rr8");
        } catch (Exception e) {
            rr8  = "Vendor : %s";
        }
        try {
            rr9  = lRB.getString("rr9");
        } catch (Exception e) {
            rr9  = "Spec version : %s";
        }
        try {
            rr10  = lRB.getString("rr10");
        } catch (Exception e) {
            rr10  = "StartTime : %d ms";
        }
        try {
            rr11  = lRB.getString("rr11");
        } catch (Exception e) {
            rr11  = "System properties : ";
        }
        try {
            rr12  = lRB.getString("rr12");
        } catch (Exception e) {
            rr12  = "UpTime : %d ms";
        }
        try {
            rr13  = lRB.getString("rr13");
        } catch (Exception e) {
            rr13  = "VmName : %s";
        }
        try {
            rr14  = lRB.getString("rr14");
        } catch (Exception e) {
            rr14  = "VmVendor : %s";
        }
        try {
            rr15  = lRB.getString("rr15");
        } catch (Exception e) {
            rr15  = "VmVersion : %s";
        }
        try {
            rr16  = lRB.getString("rr16");
        } catch (Exception e) {
            rr16  = "isBootClassPathSupported : %b";
        }

        try {
            rst = lRB.getString("rst");
        } catch (Exception e) {
            rst = "DUMPING ARCHITECTURE INFO";
        }
        try {
            rs1  = lRB.getString("rs1");
        } catch (Exception e) {
            rs1  = "Arch : %s";
        }
        try {
            rs2  = lRB.getString("rs2");
        } catch (Exception e) {
            rs2  = "Available processeurs : %d";
        }
        try {
            rs3  = lRB.getString("rs3");
        } catch (Exception e) {
            rs3  = "OS Name : %s";
        }
        try {
            rs4  = lRB.getString("rs4");
        } catch (Exception e) {
            // %f takes the double from getSystemLoadAverage; a translated rs4 needs a slot that
            // accepts a double.
            rs4  = "System Load Average : %f";
        }
        try {
            rs5  = lRB.getString("rs5");
        } catch (Exception e) {
            // rs5 still receives one argument, the zero or negative load value, so a translated
            // version without a slot simply leaves it out.
            rs5  = "System Load Average : Not available(%f)";
        }
        try {
            rs6  = lRB.getString("rs6");
        } catch (Exception e) {
            rs6  = "Version : %s";
        }


        try {
            rmt = lRB.getString("rmt");
        } catch (Exception e) {
            rmt = "DUMPING MEMORY INFO";
        }
        try {
            rm1t = lRB.getString("rm1t");
        } catch (Exception e) {
            rm1t = "General";
        }
        try {
            rm11 = lRB.getString("rm11");
        } catch (Exception e) {
            // Ends with a space because the MemoryUsage text is appended directly after it instead
            // of being formatted in.
            rm11 = "Heap Memory Usage : ";
        }
        try {
            rm12 = lRB.getString("rm12");
        } catch (Exception e) {
            rm12 = "Non-Heap Memory Usage : ";
        }
        try {
            rm2t = lRB.getString("rm2t");
        } catch (Exception e) {
            rm2t = "Garbage Collection information";
        }
        try {
            rm21 = lRB.getString("rm21");
        } catch (Exception e) {
            rm21 = "Collection count : %d";
        }
        try {
            rm22 = lRB.getString("rm22");
        } catch (Exception e) {
            rm22 = "Collection time : %d";
        }
        try {
            rm23 = lRB.getString("rm23");
        } catch (Exception e) {
            rm23 = "Memory Pools : ";
        }
        try {
            rm3t = lRB.getString("rm3t");
        } catch (Exception e) {
            rm3t = "Memory Pool Information";
        }
        try {
            rm31 = lRB.getString("rm31");
        } catch (Exception e) {
            rm31 = "Usage : ";
        }
        try {
            rm32 = lRB.getString("rm32");
        } catch (Exception e) {
            rm32 = "Collection Usage : ";
        }
        try {
            rm33 = lRB.getString("rm33");
        } catch (Exception e) {
            rm33 = "Peak Usage : ";
        }
        try {
            rm34 = lRB.getString("rm34");
        } catch (Exception e) {
            rm34 = "Type : ";
        }
        try {
            rm35 = lRB.getString("rm35");
        } catch (Exception e) {
            rm35 = "Memory Manager Names : ";
        }
        try {
            rm4t = lRB.getString("rm4t");
        } catch (Exception e) {
            rm4t = "Memory Zones Manager";
        }
        try {
            rm41 = lRB.getString("rm41");
        } catch (Exception e) {
            rm41 = "Memory manager name: %s";
        }
        try {
            rm42 = lRB.getString("rm42");
        } catch (Exception e) {
            // Takes the boolean from isValid through %b.
            rm42 = "\tisValid : %b";
        }
        try {
            rm43 = lRB.getString("rm43");
        } catch (Exception e) {
            rm43 = "Memory Pools :";
        }




    }



}
