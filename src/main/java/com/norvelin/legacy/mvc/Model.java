package com.norvelin.legacy.mvc;

import java.io.Serializable;

/**
 * Base class for the models in the MVC behavior
 * 
 *
 */
public class Model implements Serializable {
	/**
	 * ProgressStatus is not Serializable, so this must be null when a model is serialized.
	 */
	public ProgressStatus progressStatus;
}
