package be.cyritec.swing.chart;

import be.cyritec.model.locale.LanguageHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.commons.logging.LogFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;

/**
 * ChartPanel that follows the application locale through LanguageHelper and rebuilds its localized
 * popup menu when the locale changes.
 */
public class BrolChartPanel extends ChartPanel implements PropertyChangeListener
{
/**
     * Constructs a panel that displays the specified chart.
     *
     * @param chart the chart.
***/
	public BrolChartPanel(JFreeChart chart)
	{
		super(chart);
		// Each constructor registers with LanguageHelper and applies the default locale once the
		// ChartPanel itself is built.
		initLanguage();
	}

/**
     * Constructs a panel containing a chart.
     *
     * @param chart the chart.
     * @param useBuffer a flag controlling whether or not an off-screen buffer
     *                  is used.
***/
	public BrolChartPanel(JFreeChart chart, boolean useBuffer)
	{
		super(chart, useBuffer);
		initLanguage();
	}

/**
     * Constructs a panel that displays a chart.
     *
     * @param properties property settings for the panel.
     * @param save  a flag controlling whether or not the 'save' option is added
     *              to the popup menu.
     * @param print a flag controlling whether or not the 'print' option is
     *              added to the popup menu.
     * @param zoom  a flag controlling whether or not the 'zoom' options are
     *              added to the popup menu.
     * @param tooltips a flag controlling whether or not tooltips are enabled.
***/
	public BrolChartPanel(JFreeChart chart, boolean properties, boolean save, boolean print, boolean zoom, boolean tooltips)
	{
		super(chart, properties, save, print, zoom, tooltips);
		initLanguage();
	}

/**
     * Constructs a panel that displays a chart.
     *
     * @param width the panel width.
     * @param height the panel height.
     * @param minimumDrawWidth the minimum drawing width.
     * @param minimumDrawHeight the minimum drawing height.
     * @param maximumDrawWidth the maximum drawing width.
     * @param maximumDrawHeight the maximum drawing height.
     * @param useBuffer a flag controlling whether or not an off-screen buffer
     *                  is used.
     * @param properties a flag indicating whether or not the chart property
     *                   editor should be available in the popup menu.
     * @param save a flag indicating whether or not save options should be
     *             available in the popup menu.
     * @param print a flag indicating whether or not the print option
     *              should be available in the popup menu.
     * @param zoom a flag indicating whether or not zoom options should be
     *             added to the popup menu.
     * @param tooltips a flag indicating whether or not tooltips should be
     *                 enabled for the chart.
***/
	public BrolChartPanel(JFreeChart chart, int width, int height, int minimumDrawWidth, int minimumDrawHeight, int maximumDrawWidth, int maximumDrawHeight, boolean useBuffer, boolean properties, boolean save, boolean print, boolean zoom, boolean tooltips)
	{
		super(chart, width, height, minimumDrawWidth, minimumDrawHeight, maximumDrawWidth, maximumDrawHeight, useBuffer, properties, save, print, zoom, tooltips);
		initLanguage();
	}

	@Override
	protected void finalize() throws Throwable
	{
		// The panel stays registered with LanguageHelper until it is finalized.
		LanguageHelper.removeLanguageHelperObserver(this);
		super.finalize();
	}

	private void initLanguage()
	{
		LanguageHelper.addLanguageHelperObserver(this);
		setLocale(Locale.getDefault());
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt)
	{
		// Only locale changes are handled, and the new value must be a Locale.
		if (LanguageHelper.PROP_LOCALE.equals(evt.getPropertyName()))
		{
			setLocale((Locale) evt.getNewValue());
		}
	}

	/**
	 * Recharge les ressources de localisation de JFreeChart pour la locale
	 * donnée et reconstruit le menu contextuel.
	 *
	 * @param locale
	 */
	@Override
	public void setLocale(Locale locale)
	{
		super.setLocale(locale);
		try
		{
			// localizationResources is static in ChartPanel, so this switches the strings for
			// every ChartPanel, not only this one. If loading fails, the previous bundle stays and
			// only a debug log is written.
			ChartPanel.localizationResources = ResourceBundle.getBundle("org.jfree.chart.LocalizationBundle", locale);
		}
		catch (Exception ex)
		{
			LogFactory.getLog(getClass()).debug(ex.getMessage(), ex);
		}
		// Must come after the bundle swap, since the popup labels are read from
		// localizationResources. The rebuilt menu always has properties, save, print and zoom
		// entries, whatever flags the constructor got.
		setPopupMenu(createPopupMenu(true, true, true, true));
	}
}
