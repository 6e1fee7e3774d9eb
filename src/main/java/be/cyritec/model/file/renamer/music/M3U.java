/*
 * Loads a playlist text file, decoded as ISO-8859-1, into one string, lets callers replace that
 * string, and writes it back in the same charset. Passing a file through the constructor or
 * setM3uFile reads it at once, so content is ready right after construction. validFile and content
 * always reflect the last read, and content is null after a failed one.
 */
package be.cyritec.model.file.renamer.music;

import be.cyritec.model.exception.WrongFileException;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.Charset;

public class M3U {
    /* === CONSTANTES ================================================== */
    public static final String M3U_ENCODING = "ISO-8859-1";

    /* === FIELDS ====================================================== */
	private String content = null;
	private File m3uFile = null;
	/**
	 * True only after a read that reached the end of the file without error.
	 */
	private boolean validFile = false;
	
    /* === CONSTRUCTOR ================================================= */
    public M3U() {
    	
    }

    public M3U(File m3uFile) {
        setM3uFile(m3uFile);
    }


    /* === METHODS ===================================================== */
    public boolean read(File m3uFile) throws WrongFileException {
    	this.m3uFile = m3uFile;
    	return read();
    }
    
    public boolean read() throws WrongFileException {
    	// readLine strips "\r\n", "\r" or "\n", and each line gets "\n" back, so "a\r\nb" becomes
    	// "a\nb\n" and a later write() saves "\n" endings with a final newline.
    	StringBuilder str = new StringBuilder();
    	InputStream ips= null;
    	InputStreamReader ipsr = null;
    	BufferedReader br = null;
    	String line = null;
    	try {
			ips = new FileInputStream(m3uFile); 
			ipsr = new InputStreamReader(ips, M3U_ENCODING);
			br = new BufferedReader(ipsr);
			while ((line = br.readLine()) != null) {     
				str.append(line);
				str.append("\n");
			}
			content = str.toString();
			validFile = true;
		} catch (Exception e) {
			// Any failure, such as a missing file, is printed and turned into a false return
			// rather than passed to the caller.
			e.printStackTrace();
			validFile = false;
			content = null;
		} finally{
			// Closing the BufferedReader also closes the reader and stream it wraps.
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			ips = null;
			ipsr = null;
			br = null;
			line = null;
		}

    	return validFile;
    }

    public boolean write() {
    	return write(m3uFile);
    }
    
    public boolean write(File m3uFile) {
        boolean noError = false;
        FileWriter fw = null;
        BufferedWriter bw = null;
        PrintWriter pw = null;
        try {
            // Written in M3U_ENCODING, the charset read() decodes.
            fw = new FileWriter(m3uFile, Charset.forName(M3U_ENCODING));
            bw = new BufferedWriter(fw);
            pw = new PrintWriter(bw);
            pw.print(content);
            // PrintWriter does not throw on I/O errors; checkError flushes and reports whether one
            // happened, so the result covers the whole write.
            noError = !pw.checkError();
        } catch (Exception e) {
            e.printStackTrace();
        } finally{
        	if (pw != null) { pw.close();}
        	fw = null;
        	bw = null;
        	pw = null;
        }
        return noError;
    }

    // ~ Getters & setters ===========================================
    public String getContent() {
    	return content;
    }

    /**
     * Only replaces the text in memory; validFile and the file on disk stay unchanged until
     * write() is called.
     */
    public void setContent(String content) throws WrongFileException {
    	this.content = content;
    }

    public File getM3uFile() {
        return m3uFile;
    }

    public void setM3uFile(File m3uFile) {
        this.m3uFile = m3uFile;
        
		try {
			read();
		} catch (WrongFileException e) {
			e.printStackTrace();
		}
    }

}
