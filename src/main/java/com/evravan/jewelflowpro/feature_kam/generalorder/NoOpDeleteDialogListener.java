/*
 * Button listener whose positive and negative callbacks both do nothing; the delete-failure alert
 * uses it so its buttons trigger no extra work.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.theme.AlertBuilder;

public final class NoOpDeleteDialogListener implements AlertBuilder.ButtonListener
{
	
	@Override
	public final void onNegative()
    {
    }
	
	@Override
	public final void onPositive()
    {
    }

    public NoOpDeleteDialogListener()
    {
    }
}
