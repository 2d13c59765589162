package com.norvelin.legacy.pcc.forms;

import com.norvelin.legacy.pcc.PCCService;
import com.norvelin.legacy.sequencer.ModalActivity;

/**
 * A form with a convenience link to the PCC service.
 */
public abstract class PCCServiceActivity extends ModalActivity<PCCService>
{
	/*
	 * (non-Javadoc)
	 * @see com.norvelin.legacy.sequencer.ModalActivity#getServiceClass()
	 */
    @Override
	protected Class<PCCService> getServiceClass()
	{
		// Fixes the service type for every PCC form.
		return PCCService.class;
	}
}
