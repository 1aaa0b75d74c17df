/*
 * Shows the chat as a list whose row layout follows each item's getItemType. The user's messages
 * and the assistant's replies share one holder with two layouts, the waiting row binds nothing,
 * and any other type is drawn as a saved transaction. Only transaction rows react to taps, and
 * only once setListener has supplied a listener. Each bind failure is logged and leaves the row as
 * it was.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.NoteNearestItem;

import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

/**
 * The chat list: the user's messages, the assistant's replies, the waiting row and the
 * transactions saved from the chat. A tap on a saved transaction goes to the listener's
 * setSelectedIndex with the row's position.
 */
public class ChatAdapter extends BaseRecyclerAdapter<ListItem> {
    /**
     * Receives the position of a tapped transaction row; while it is null, taps on those rows do
     * nothing.
     */
    public WalletView listener;

    public ChatAdapter(Context context, Activity activity) {
        super(context);
    }

    public void setListener(WalletView listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // For a ChatItem this is its sender's value, which picks the layout in onCreateViewHolder.
        return items.get(position).getItemType();
    }

    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        // Me and You share MessageViewHolder and differ only in layout, and Watting gets the
        // waiting row. Every other value, such as a transaction item's type, falls through to the
        // transaction layout.
        if (viewType == CommonEnum.ChatParticipant.Me.value) {
            return new MessageViewHolder(inflater.inflate(R.layout.item_chat_message_me, parent, false));
        } else if (viewType == CommonEnum.ChatParticipant.You.value) {
            return new MessageViewHolder(inflater.inflate(R.layout.item_chat_message_assistant, parent, false));
        } else if (viewType == CommonEnum.ChatParticipant.Watting.value) {
            return new WaitingViewHolder(inflater.inflate(R.layout.item_chat_waiting, parent, false));
        }
        return new TransactionViewHolder(inflater.inflate(R.layout.item_chat_transaction, parent, false));
    }

    public class MessageViewHolder extends BaseViewHolder<ListItem> {
        public CustomTextViewV2 messageText;

        public MessageViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            messageText = itemView.findViewById(R.id.tvChatMessage);
        }

        @Override
        public void bindData(ListItem item, int position) {
            try {
                // Rows built for Me or You must hold a ChatItem. A failed reply is drawn in the
                // failed text colour and every other message in the normal one.
                ChatItem chatItem = (ChatItem) item;
                messageText.setText(chatItem.getMessage());
                messageText.setTextColor(ContextCompat.getColor(context,
                        chatItem.isFailed() ? R.color.chat_failed_text_s2chat : R.color.chat_text_s2chat));
            } catch (Exception e) {
                CommonUtils.logException(e, "ChatAdapter MessageViewHolder bindData");
            }
        }
    }

    public class WaitingViewHolder extends BaseViewHolder<ListItem> {

        public WaitingViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The waiting layout has nothing to fill, so neither method of this holder does any work.
         */
        @Override
        public void findViews(View itemView) {
        }

        @Override
        public void bindData(ListItem item, int position) {
        }
    }

    public class TransactionViewHolder extends BaseViewHolder<ListItem> {
        public CustomTextViewV2 categoryText;
        public CustomTextViewV2 amountText;
        public CustomTextViewV2 accountText;
        public CustomTextViewV2 dateText;

        public TransactionViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
            categoryText = itemView.findViewById(R.id.tvChatCategory);
            amountText = itemView.findViewById(R.id.tvChatAmount);
            accountText = itemView.findViewById(R.id.tvChatAccount);
            dateText = itemView.findViewById(R.id.tvChatDate);
        }

        @Override
        public void bindData(ListItem item, int position) {
            try {
                // The row's item must be a NoteNearestItem. The amount is shown as its absolute
                // value in the transaction's own currency, and the date with a relative label.
                FinanceTransaction transaction = ((NoteNearestItem) item).getFinanceTransaction();
                categoryText.setText(transaction.getIncomeExpenseCategoryName());
                amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(transaction.getAmount()), transaction.getCurrencyCode()));
                accountText.setText(transaction.getAccountName());
                dateText.setText(CommonUtils.formatDateWithRelativeLabel(context, transaction.getTransactionDate()));
                // Set after the base adapter's row listener, so this one receives the tap.
                itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.setSelectedIndex(position);
                    }
                });
            } catch (Exception e) {
                CommonUtils.logException(e, "ChatAdapter TransactionViewHolder bindData");
            }
        }
    }
}
