package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * A message row of the chat list: the text, who sent it (which is also the row's view type), and
 * whether it is the waiting row or a reply that could not be turned into a transaction.
 */
public class ChatItem implements ListItem {
    private String message;
    private boolean isMine;
    private CommonEnum.ChatParticipant sender;
    private boolean isLoading;
    private boolean isFailed;

    public ChatItem() {
    }

    public ChatItem(String message, boolean isMine) {
        this(message, isMine, isMine ? CommonEnum.ChatParticipant.Me : CommonEnum.ChatParticipant.You);
    }

    public ChatItem(String message, boolean isMine, CommonEnum.ChatParticipant sender) {
        this.message = message;
        this.isMine = isMine;
        this.sender = sender;
    }

    @Override
    public int getItemType() {
        return sender.value;
    }

    public String getMessage() {
        return message;
    }

    public void setSender(CommonEnum.ChatParticipant sender) {
        this.sender = sender;
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }
}
