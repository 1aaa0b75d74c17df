package unnamed;

import com.cyretro.finance.model.TemplateTransaction;

/**
 * The template form, as its presenter and its toolbar and guide dialogs see it.
 */
public interface TemplateActionListener {
    String getTransactionTypeTitle();

    String getActionTitle();

    String getToolbarTitle();

    void onAccountSelected();

    void onCategorySelected();

    void onTransferCategorySelected();

    void onEventSelected();

    void onSaveTransactionComplete(boolean isSuccess, TemplateTransaction template);

    void onClearComplete();

    void onDismissed();

    void onToggleChanged(boolean isChecked);
}
