package be.cyritec.model.video;

/**
 * A TV series found by the media report.
 */
public class TVSerie {
}
