package com.norvelin.legacy.sequencer;

/**
 * interface to allow an Activity to find and have access to a corresponding SequencingService instance
 * 
 * 
 * @param <T>
 */
public interface ServiceActivity<T extends SequencingService>
{
	/**
	 * getter for the service instance
	 * @return T the service corresponding to the implementing activity instance
	 */
	public T getService();
}
