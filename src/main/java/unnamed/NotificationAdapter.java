/*
 * Recycler adapter that shows notification rows mixed with empty and load-more placeholders,
 * choosing each row's holder from the item's own type. onCreateViewHolder inflates a layout for
 * type 1, 2 or 3, and only type 2 gets real binding. The notification holder colors the row by
 * read state using theme attributes, decodes the item's JSON body with Gson, builds the message
 * from a template chosen by push type, then sets the icon, a relative date and the message
 * rendered as HTML. The adapter's inherited context, inflater and items list are shared by every
 * holder.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.NotificationBody;
import com.cyretro.finance.model.NotificationItem;

import de.hdodenhof.circleimageview.CircleImageView;

import v2.mvp.customview.CustomTextView;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Rows come from the inherited items list; the inner notification holder reads the adapter's
 * context for colors and strings.
 */
public class NotificationAdapter extends BaseRecyclerAdapter<ListItem> {

    public NotificationAdapter(Context context) {
        super(context);
    }

    /**
     * Holder for the load-more footer (view type 3); it has no views to find and nothing to bind,
     * so the inflated layout is shown unchanged.
     */
    public static class FooterViewHolder extends BaseViewHolder<ListItem> {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {

        }

        @Override
        public void bindData(ListItem baseModel, int pos) {
        }
    }

    /**
     * Holder for the empty-list placeholder (view type 1); like the footer it binds nothing and
     * shows its layout as inflated.
     */
    public static class EmptyViewHolder extends BaseViewHolder<ListItem> {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {

        }

        @Override
        public void bindData(ListItem baseModel, int pos) {

        }
    }

    /**
     * Non-static so bindData can read the adapter's context for theme colors and string
     * resources.
     */
    public class NotificationViewHolder extends BaseViewHolder<ListItem> {
        /**
         * Shows the message text; it is looked up under the body id and filled from HTML at the
         * end of bindData.
         */
        public CustomTextView titleView;
        public TextView dateView;
        public CircleImageView avatarView;
        public LinearLayout containerLayout;

        public NotificationViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(itemView);
        }

        /**
         * Looks up the four views by id; bindData writes to all of them, so this lookup has to
         * happen before any bind.
         */
        @Override
        public void findViews(View view) {
            avatarView = view.findViewById(R.id.id_imgAvatar);
            titleView = view.findViewById(R.id.id_lnlBody);
            dateView = view.findViewById(R.id.id_txtDate);
            containerLayout = view.findViewById(R.id.id_containerLayout);
        }

        /**
         * Builds one row: background by read state, body decoded from JSON, template chosen by
         * push type, then icon, date and message. Any exception, such as an item that is not a
         * NotificationItem or a body that does not parse, is logged and stops binding where it
         * happened, so later views keep their previous content.
         */
        @Override
        public void bindData(ListItem baseModel, int pos) {
            try {
                NotificationItem notificationItem = (NotificationItem) baseModel;
                String messageText = "";
                //Get backgroundColor read or unread
                int[] attrs = new int[]{R.attr.backgroundColorNotificationUnread, R.attr.backgroundColorNotificationRead};
                // The returned array follows the order of attrs, so index 0 is the unread color
                // and index 1 the read color; the light colors below are used only when the theme
                // does not define an attribute.
                TypedArray ta = context.obtainStyledAttributes(attrs);
                int defaultBackgroundColorUnread = context.getResources().getColor(R.color.colorNotificationUnReadLight);
                int defaultBackgroundColorRead = context.getResources().getColor(R.color.colorNotificationReadLight);
                int backgroundRowUnread = ta.getColor(0, defaultBackgroundColorUnread);
                int backgroundRowRead = ta.getColor(1, defaultBackgroundColorRead);
                // Recycled as soon as both colors are read, before the rest of the row is bound.
                ta.recycle();
                // Both branches set a color, so a reused view never carries the previous row's
                // read state.
                if (!notificationItem.isHadread()) {
                    containerLayout.setBackgroundColor(backgroundRowUnread);
                } else {
                    containerLayout.setBackgroundColor(backgroundRowRead);
                }
                int notificationType = notificationItem.getNotificationType();
                // Gson from CommonUtils turns the body JSON string into NotificationBody; a null
                // body gives a null model, and any case that reads it then throws into the catch
                // below.
                Gson gson = CommonUtils.getDefaultDateFormat();
                NotificationBody notificationBodyModel = gson.fromJson(notificationItem.getBody(), NotificationBody.class);
                // The numeric type maps to a push type enum carrying a string resource
                // (getMessage) used as a format template and an icon (getImageResource). Arguments
                // follow the order each template expects: ConfirmShareCode passes coin, trigger
                // name, then app name, while ShareCode passes trigger name, coin, then trial days.
                switch (CommonEnum.PushNotificationType.getItemType(notificationType)) {
                    // Admin pushes show the body's content directly, with no template.
                    case AdminPush:
                    case Admin_OpenApp:
                    case Admin_OpenWeb:
                        messageText = notificationBodyModel.getContent();
                        break;
                    case RegisterSuccess:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                context.getString(R.string.app_name),
                                notificationBodyModel.getCoin());
                        break;
                    case ConfirmShareCode:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                notificationBodyModel.getCoin(),
                                notificationBodyModel.getTriggerName(), context.getString(R.string.app_name));
                        break;
                    case ShareCode:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                notificationBodyModel.getTriggerName(),
                                notificationBodyModel.getCoin(),
                                notificationBodyModel.getTrialDay());
                        break;
                    case RemoveUser:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                notificationBodyModel.getTriggerName(),
                                notificationBodyModel.getAccountName());
                        break;
                    case ShareAccount:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                notificationBodyModel.getAccountName(),
                                notificationBodyModel.getTriggerName());
                        break;
                    case InviteRewardBonusCoin:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                notificationBodyModel.getCoin(),
                                notificationBodyModel.getTotalUser());
                        break;
                    // Activity on a shared account. With more than one transaction the text gives
                    // trigger name, count and account, e.g. countTransaction 3 formats trigger, 3,
                    // account; with one or fewer it names the transaction kind instead, e.g. an
                    // EXPENSE type formats trigger, the expense label, account.
                    case NotificationShareAccount:
                        String triggerName = "";
                        String accountName = "";
                        int countTransaction = notificationBodyModel.getCountTransaction();
                        int transaction = notificationBodyModel.getTransactionType();
                        //load message follow transaction occur on an account.
                        String transactionName = "";
                        if (countTransaction > 1) {
                            // Null or empty names become "" so String.format prints nothing rather
                            // than the word null.
                            if (TextUtils.isEmpty(notificationBodyModel.getTriggerName())) {
                                triggerName = "";
                            } else {
                                triggerName = notificationBodyModel.getTriggerName();
                            }
                            if (TextUtils.isEmpty(notificationBodyModel.getAccountName())) {
                                accountName = "";
                            } else {
                                accountName = notificationBodyModel.getAccountName();
                            }
                            messageText = String.format(context.getString(R.string.message_Notification_Show_When_Have_More_Transaction), triggerName, countTransaction, accountName);
                        } else {
                            // Only income, expense, transfer and balance have labels; any other
                            // kind gives an empty name.
                            switch (CommonEnum.MenuTransactionType.getTransactionTypeEnum(transaction)) {
                                case INCOME:
                                    transactionName = context.getString(R.string.label_income);
                                    break;
                                case EXPENSE:
                                    transactionName = context.getString(R.string.label_expense);
                                    break;
                                case TRANSFER:
                                    transactionName = context.getString(R.string.InOutSummary_MenuTransfer);
                                    break;
                                case BALANCE:
                                    transactionName = context.getString(R.string.AccountItem_Adjusting_Amount);
                                    break;
                                default:
                                    transactionName = "";
                                    break;
                            }
                            if (TextUtils.isEmpty(notificationBodyModel.getTriggerName())) {
                                triggerName = "";
                            } else {
                                triggerName = notificationBodyModel.getTriggerName();
                            }
                            if (TextUtils.isEmpty(notificationBodyModel.getAccountName())) {
                                accountName = "";
                            } else {
                                accountName = notificationBodyModel.getAccountName();
                            }
                            String tempString = context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage());
                            messageText = String.format(tempString, triggerName, transactionName, accountName);
                        }
                        break;
                    // Reminder cases differ only in whether the template takes the app name;
                    // ReminderDay3_FIRST, ReminderDay4_SECOND and ReminderDay5_SECOND use their
                    // string as is.
                    case ReminderDay1_FIRST:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                context.getString(R.string.app_name));
                        break;
                    case ReminderDay2_FIRST:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                context.getString(R.string.app_name));
                        break;
                    case ReminderDay3_FIRST:
                        messageText = context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage());
                        break;
                    case ReminderDay4_FIRST:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                context.getString(R.string.app_name));
                        break;
                    case ReminderDay5_FIRST:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                context.getString(R.string.app_name));
                        break;
                    case ReminderDay1_SECOND:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                context.getString(R.string.app_name));
                        break;
                    case ReminderDay2_SECOND:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                context.getString(R.string.app_name));
                        break;
                    case ReminderDay3_SECOND:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                context.getString(R.string.app_name));
                        break;
                    case ReminderDay4_SECOND:
                        messageText = context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage());
                        break;
                    case ReminderDay5_SECOND:
                        messageText = context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage());
                        break;
                    // Reminder template filled with coin, then trial days.
                    case NotificationReminder:
                        messageText = String.format(context.getString(CommonEnum.PushNotificationType.getItemType(notificationType).getMessage()),
                                notificationBodyModel.getCoin(),
                                notificationBodyModel.getTrialDay());
                        break;
                    // Unlisted types keep the empty message, so the row shows only icon and date.
                    default:
                        break;
                }
                // The icon is taken from the push type in every case, including the default one.
                avatarView.setImageResource(CommonEnum.PushNotificationType.getItemType(notificationType).getImageResource());
                // Without a create date the date view is left as it was.
                if (notificationItem.getCreateDate() != null) {
                    dateView.setText(CommonUtils.getTimeAgo(notificationItem.getCreateDate(), context));
                }
                // Html.fromHtml interprets markup in both the templates and admin content before
                // display.
                titleView.setText(Html.fromHtml(messageText));
            }catch (Exception ex) {
                CommonUtils.logException(ex, "NotificationViewHolder binData");
            }
        }
    }

    /**
     * Maps the value from getItemViewType to a holder: 1 empty placeholder, 2 notification row, 3
     * load-more footer. Any other type returns null, which RecyclerView cannot use, so every
     * item's getItemType has to be one of these three.
     */
    @Override
    public BaseViewHolder<ListItem> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new EmptyViewHolder(inflater.inflate(R.layout.custom_list_empty_item, parent,
                    false));
        } else if (viewType == 2) {
            return new NotificationViewHolder(inflater.inflate(R.layout.item_custom_notification_row_description, parent,
                    false));
        } else if (viewType == 3) {
            return new FooterViewHolder(inflater.inflate(R.layout.custom_footer_load_more, parent,
                    false));
        }
        return null;
    }

    /**
     * Each item declares its own type, so adding an item of type 3 to the list is what shows the
     * footer, and a type 1 item shows the empty placeholder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).getItemType();
    }
}
