/*
 * Abstract dialog base whose constructor passes null to BaseDialog.
 */
package v2.mvp.customview.dialog;

import unnamed.BaseDialog;

public abstract class DialogConfirmMISAID extends BaseDialog
{

    protected DialogConfirmMISAID()
    {
        super(null);
    }
}
