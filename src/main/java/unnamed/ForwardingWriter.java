/*
 * Implements the view interface by passing every call unchanged to the object returned by
 * getDelegate, so a subclass only supplies that delegate and overrides the calls it wants to
 * change. getDelegate is called again for each method, so nothing is cached here and the target
 * can differ from one call to the next.
 */
package unnamed;

import java.io.InputStream;

/**
 * Forwards all operations to the delegate returned by {@link #getDelegate()}.
 */
public abstract class ForwardingWriter implements MoveItemSelectCategoryView {

    @Override
    public void showLoading() {
        this.getDelegate().showLoading();
    }

    @Override
    public void writeBody(StreamWrapper bodyWrapper) {
        this.getDelegate().writeBody(bodyWrapper);
    }

    /** Returns the backing delegate instance that methods are forwarded to. */
    public abstract MoveItemSelectCategoryView getDelegate();

    @Override
    public boolean isReady() {
        return this.getDelegate().isReady();
    }

    @Override
    public void flush() {
        this.getDelegate().flush();
    }

    @Override
    public void setProgress(int percentProgress) {
        // The percentage is passed through without a range check; any bounds are left to the
        // delegate.
        this.getDelegate().setProgress(percentProgress);
    }

    @Override
    public void writeStream(InputStream inputStream) {
        this.getDelegate().writeStream(inputStream);
    }

    @Override
    public void setMode(int mode) {
        this.getDelegate().setMode(mode);
    }

    @Override
    public void setSelectionCount(int selectCount) {
        this.getDelegate().setSelectionCount(selectCount);
    }

    @Override
    public void hideLoading() {
        this.getDelegate().hideLoading();
    }

    @Override
    public void showError(String message) {
        this.getDelegate().showError(message);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.getDelegate().setEnabled(enabled);
    }

    @Override
    public void showOptions(CategoryOption options) {
        this.getDelegate().showOptions(options);
    }

    @Override
    public void showMessage(MessageInfo message) {
        this.getDelegate().showMessage(message);
    }

    @Override
    public void showSummary(ItemSummary summary) {
        this.getDelegate().showSummary(summary);
    }

    @Override
    public void showWallet(WalletInfo wallet) {
        this.getDelegate().showWallet(wallet);
    }

    @Override
    public void applyFilter(CategoryFilter filter) {
        this.getDelegate().applyFilter(filter);
    }

    @Override
    public String toString() {
        // Describes the wrapper through its delegate alone, under the key "delegate", so two
        // wrappers with the same delegate print alike.
        return ToStringHelpers.toStringHelper(this).add("delegate", this.getDelegate()).toString();
    }
}
