package be.cyritec.swing.bibliobrol.utils;

import java.awt.Component;
import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URLEncoder;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Static helpers that report an exception on stderr, in a modal dialog showing the full stack
 * trace, or as a prefilled mail.
 */
public class JErrorDialog extends JOptionPane
{
	private static final long serialVersionUID = -9010043223725501949L;
	final static int STACK_TRACE_WIDTH = 700;


    /**
     * Display a text error to the user.
     *
     * @param message Text of error we will display
     */
    public static void showError ( final String message )
    {
        // A null parent lets the dialog open over the default frame instead of a given window.
        JOptionPane.showMessageDialog ( null , message , "Erreur" , JOptionPane.ERROR_MESSAGE );
    }

    /**
     * Several ways which exists in order to show a stack trace in Java.
     * The first (and the standard primary way) is the way of the stderr.
     * Second, in order to simplify the identification. It is also possible to display it with a standard option panel.
     *
     * @param message information about the error scenario.
     * @param e       trace of the exception that has been raised.
     */
    public static void showError ( final String message , final Throwable e )
    {
        // No parent component, so the dialog is not tied to any window.
        showError ( null , message , e );
    }


    /**
     * Several ways to show a stack trace in Java.
     * First, in order to simplify the identification. It is also possible to display it with a standard option panel.
     * The second way (and the old primary way) is the way of the stderr.
     *
     * @param top     A parent component which are we going to brother.
     * @param message The detail message for the throwable,
     * @param e       trace of the exception that has been raised.
     */
    public static void showError ( final java.awt.Component top , final String message , final Throwable e )
    {
    	// Important! Always log errors.
        e.printStackTrace (); // to stderr.
        
        // The trace is printed into a string so the text area can show the same lines that went to
        // stderr.
        JTextArea jStackTrace = new JTextArea ();

        StringWriter sw = new StringWriter ();
        e.printStackTrace ( new PrintWriter ( sw ) );
        jStackTrace.setText ( sw.toString () );

        final JScrollPane jStackTraceScroller = new JScrollPane ( jStackTrace );
        // Pinning every size stops the option pane from stretching the scroller to the length of
        // the trace. The box is 780 by 400 pixels: 700 plus a margin of 80.
        JErrorDialog.setSize ( jStackTraceScroller, STACK_TRACE_WIDTH + 80 , 400 );

        jStackTrace.setEditable ( false );
        // Wrapping keeps long trace lines inside the fixed width, so no horizontal scrolling is
        // needed.
        jStackTrace.setLineWrap  ( true  );

        // The option pane lays out each array element as its own row: the message text, then the
        // scrolling trace.
        Object[] apologies = new Object[] { message + "\n\n", jStackTraceScroller };
        JOptionPane.showMessageDialog ( top,
                                        apologies,
                                        "Attention : une erreur vient de se produire", 
                                        JOptionPane.ERROR_MESSAGE
        );
    }


    /**
     * Builds a mail body with a space for the user's comment, followed by the trace. It is handed
     * to the rundll32 URL handler, so it only opens on Windows. Any failure is printed and
     * swallowed, never rethrown.
     */
    public static void sendMail(Throwable e) {
        try {
            StringWriter buffer = new StringWriter();
            buffer.append ( "-------\n" );
            buffer.append ( "Vous pouvez ajouter votre commentaire ici!!!!!\n" );
            buffer.append ( "-------\n" );
            buffer.append ( '\n' );
            buffer.append ( '\n' );
            buffer.append ( '\n' );
            buffer.append ( "Erreur:\n" );

            e.printStackTrace ( new PrintWriter ( buffer ) );
            buffer.append ( '\n' );

            buffer.flush ();

            Process proc = Runtime.getRuntime ().exec ( new String[] {"rundll32", "url.dll,FileProtocolHandler",
                        "mailto:support@mailer.example?subject=Error%20in%20BiblioBrol&body="
                        + URLEncoder.encode ( buffer.toString (), "UTF-8" ).replace ( "+", "%20" )},
                    null );
            // Both process streams are drained on separate threads so the child process cannot
            // stall on a full output pipe.
            new MonitorInputStreamThread ( proc.getErrorStream () ).start ();

            new MonitorInputStreamThread ( proc.getInputStream () ).start ();
        }
        catch ( Exception ex ) {
            ex.printStackTrace ();
        }
    }

    /**
     * Copies the characters of a process stream to the standard output.
     */
    static class MonitorInputStreamThread extends Thread
    {
        private final Reader  reader;
        private final Writer  writer;


        public MonitorInputStreamThread ( final InputStream in )
        {
            reader = new InputStreamReader ( new BufferedInputStream ( in ) );
            writer = new OutputStreamWriter ( System.out );
            // Daemon threads do not keep the JVM alive after the application exits.
            setDaemon ( true );
        }


        /* (non-Javadoc)
         * @see java.lang.Thread#run()
         */
        @Override
        public void run ()
        {
            try
            {
                while ( true )
                {
                    // One character at a time, flushed at once, so output appears as it arrives. A
                    // value of -1 marks end of stream and ends the thread.
                    final int c = reader.read ();
                    if ( c == -1 ) break;
                    writer.write ( c );
                    writer.flush ();
                }
            }
            catch ( IOException ioe )
            {
                ioe.printStackTrace ( System.out );
            }
        }
    }


	/**
	 * Setting minimum, maximum, preferred and current size to the same value keeps layout managers
	 * from resizing the component.
	 */
	public static void setSize(Component component, int w, int h) {
		Dimension dimension = new Dimension(w, h);
		component.setMinimumSize(dimension);
		component.setMaximumSize(dimension);
		component.setSize(dimension);
		component.setPreferredSize(dimension);
	}
	
	

	/**
	 * Manual check of the dialog. fakeFn recurses from 0 up to 7 before throwing, so the trace
	 * holds eight fakeFn frames.
	 */
	public static void main(String[] args) {
		final String eyeTag = "[JErrorDialog eyeball test] ";
		try {
			fakeFn(0);
		} catch (Exception e) {
			JErrorDialog.showError("blah blah blah! curse like a sailor!", e);

		}
	}


	private static void fakeFn(int count) throws Exception {
		if (count < 7) {
			fakeFn(count+1);
		}
		else {
			// throw a real exception 
			new JTextArea().getText(-42, 42); // throws BadLocationException
		}
	}

	
}
