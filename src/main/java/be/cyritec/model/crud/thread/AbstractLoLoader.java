package be.cyritec.model.crud.thread;

import be.cyritec.model.thread.AbstractBrolWorker;

/**
 * Loads the light objects of a list through a worker, which reports each item with a positive
 * progress value.
 *
 * @param <W> the worker that runs the load
 */
@SuppressWarnings("rawtypes")
public abstract class AbstractLoLoader<W extends AbstractBrolWorker> {

	private Integer progressMax = 0;

	public abstract void loadItems(W worker);

	/**
	 * @return the number of items to load, 0 when unknown
	 */
	public Integer getProgressMax() {
		return progressMax;
	}
}
