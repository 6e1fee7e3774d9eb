/*
 * Converts an XSL-FO stream into a PDF in one call. A FOP factory based on the working directory
 * and a user agent set to the requested resolution build a PDF renderer that writes to the output
 * stream. An identity XSLT transform then feeds the FO document into the renderer's SAX handler.
 * When a worker is given, it is told the page count at 95 percent.
 */
package be.cyritec.model.image.cewe;

import be.cyritec.model.thread.AbstractBrolWorker;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.fop.apps.FOUserAgent;
import org.apache.fop.apps.Fop;
import org.apache.fop.apps.FopFactory;
import org.apache.xmlgraphics.util.MimeConstants;

/**
 * Renders XSL-FO to PDF with Apache FOP.
 */
public class PdfUtil {

	private PdfUtil() {
	}

	public static void convertFO2PDF(AbstractBrolWorker<?> worker, InputStream fo, OutputStream pdf, int dpi) throws Exception {
		// Relative URIs in the FO document resolve against the current working directory.
		FopFactory fopFactory = FopFactory.newInstance(new File(".").toURI());
		FOUserAgent userAgent = fopFactory.newFOUserAgent();
		userAgent.setTargetResolution(dpi);
		Fop fop = fopFactory.newFop(MimeConstants.MIME_PDF, userAgent, pdf);
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		// The page count is read only after this call, once rendering has finished.
		transformer.transform(new StreamSource(fo), new SAXResult(fop.getDefaultHandler()));
		if (worker != null) {
			worker.reportProgress(95, String.format("PDF de %d pages généré", fop.getResults().getPageCount()));
		}
	}
}
