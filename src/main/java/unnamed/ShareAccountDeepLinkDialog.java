/*
 * Shows a shared account's name, its admin's name and a category icon, with accept and deny
 * buttons that forward the choice to actionListener. newInstance keeps the response only in a
 * field, not in arguments, so a recreated dialog has no account and bindData leaves the labels
 * unfilled. bindContent finds the views, binds the data and then wires both buttons to onClick.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.shareaccount.AccountShareInforResponse;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Dialog hiển thị thông tin tài khoản được chia sẽ
 */
public class ShareAccountDeepLinkDialog extends BaseButtonDialogFragment implements View.OnClickListener
{
    public CustomTextView nameView;
    
    public CustomTextView adminNameView;
    
    public ImageView iconView;
    
    public AccountShareInforResponse accountShare;
    
    public ShareAccountListener actionListener;
    
    public static ShareAccountDeepLinkDialog newInstance(AccountShareInforResponse response)
    {
        ShareAccountDeepLinkDialog dialog;
        
        dialog = new ShareAccountDeepLinkDialog();
        dialog.accountShare = response;
        
        return dialog;
    }
    
    //region Override
    @Override
    public void bindContent(View contentView)
    {
        LinearLayout acceptButton;
        LinearLayout denyButton;
        
        this.nameView = contentView.findViewById(R.id.accountNameLabel);
        this.adminNameView = contentView.findViewById(R.id.sharerNameLabel);
        this.iconView = contentView.findViewById(R.id.accountIcon);
        
        acceptButton = contentView.findViewById(R.id.buttonAccept);
        denyButton = contentView.findViewById(R.id.buttonDeny);
        
        // bind dá»¯ liá»‡u vÃ o cÃ¡c control
        bindData();
        
        // Both buttons share this dialog as listener and are told apart by id in onClick.
        acceptButton.setOnClickListener(this);
        denyButton.setOnClickListener(this);
    }
    
    @Override
    public int getLayoutId()
    {
        return 2131493168;
    }
    
    @Override
    public ButtonConfig defaultPositiveAction()
    {
        // Both default button configs are null; the layout's accept and deny buttons are wired in
        // bindContent.
        return null;
    }
    
    @Override
    public ButtonConfig defaultNegativeAction()
    {
        return null;
    }
    //endregion Override
    
    //region Function
    public final void bindData()
    {
        try
        {
            if (this.accountShare != null)
            {
                // getAccountShare() is not null-checked; if it returns null the exception is
                // logged and the views from that point on stay unset, so a failure here leaves all
                // three empty.
                this.nameView.setText(this.accountShare.getAccountShare().getAccountName());
                this.adminNameView.setText(this.accountShare.getAccountShare().getAdminFullName());
                // AccountIconMapper turns the category id into a drawable resource id.
                this.iconView.setImageResource(AccountIconMapper.getIconResId(this.accountShare.getAccountShare().getAccountCategoryID()));
            }
        }
        catch (Exception ex)
        {
            CommonUtils.logException(ex, "ShareAccountWithDeepLinkDialog bindingData");
        }
    }
    //endregion Function
    
    //region Event
    @Override
    public void onClick(View v)
    {
        // actionListener is used without a null check, so it must be assigned before the user can
        // click. Accept hands accountShare to onAccept; deny calls onCancel.
        switch (v.getId())
        {
            // Neither branch dismisses the dialog here, and other ids are ignored.
            case R.id.buttonAccept:
                this.actionListener.onAccept(this.accountShare);
                
                break;
                
            case R.id.buttonDeny:
                this.actionListener.onCancel();
                
                break;
        }
    }
    //endregion Event
}
