/*
 * Runs a chat screen in which typed text goes to a remote text-to-transaction service and comes
 * back as assistant messages and saved transaction cards. fetchData loads the account and category
 * lists that are sent with each request and later used to fill in names, icons and currencies on
 * the returned transaction. sendMessage shows the user's line, then sendTextToTransaction adds a
 * loading item and starts a worker thread. requestTextToTransaction blocks on the service, posts
 * every list change back to the UI thread, and hands a valid transaction to the presenter. Tapping
 * a saved card opens the editor with request code 100, and onActivityResult replaces or removes
 * that card through selectedIndex.
 */
package unnamed

import vn.com.cyretro.misafinancialbook.R
import com.google.gson.Gson
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView

import com.cyretro.finance.common.CommonEnum
import com.cyretro.finance.common.CommonUtils
import com.cyretro.finance.common.UserSettings
import com.cyretro.finance.model.Account
import com.cyretro.finance.model.FinanceTransaction
import com.cyretro.finance.model.ItemTempParam
import com.cyretro.finance.model.NoteNearestItem
import com.cyretro.finance.model.TextToTransactionParam
import com.cyretro.finance.model.TextToTransactionRes
import com.cyretro.finance.service.MembershipService
import mvp.ui.account.AccountModel

import v2.mvp.customview.CustomEdittext
import v2.mvp.customview.CustomTextViewV2
import v2.mvp.ui.transaction.addtransaction.fragment.TransactionAddActivity

/**
 * The one list holds mixed items: ChatItem for user lines, assistant replies and the loading
 * placeholder, and NoteNearestItem for saved transaction cards.
 */
class ChatFragment : BaseListFragment<ListItem, ChatPresenter>(), ChatView {

    private lateinit var ivAvatar: ImageView
    private lateinit var ivAvatarFullBody: ImageView
    private lateinit var ivBack: ImageView
    private lateinit var ivSend: ImageView
    private lateinit var ctvTitle: CustomTextViewV2
    private lateinit var viewEditTextMess: CustomEdittext
    /**
     * Position of the card last opened for editing, read by onActivityResult to find the item the
     * editor's result belongs to; while null, editor results are ignored.
     */
    private var selectedIndex: Int?=null
    /**
     * True while a request is in flight on the worker thread; sendTextToTransaction returns early
     * while it is set, so a line typed then is shown but not sent.
     */
    private var isWaiting: Boolean = false

    /**
     * Full account records, used to look up an account's category id and currency code by account
     * id.
     */
    private var accounts: ArrayList<Account>?=null
    /**
     * Id and name pairs built from accounts by loadAccounts; sent with each request and searched
     * by getAccountName.
     */
    private var accountItems: ArrayList<ItemTempParam>?=null
    /**
     * Income and expense categories joined by fetchData, searched by id for a category's name and
     * icon.
     */
    private var categories: ArrayList<ItemTempParam>?=null
    /**
     * Kept apart from categories because the request carries income and expense categories in
     * separate fields.
     */
    private var incomeCategories: List<ItemTempParam>?=null
    private var expenseCategories: List<ItemTempParam>?=null
    /**
     * Current assistant: its two images fill the header avatars, and its id, when not null, is
     * sent as assistantId.
     */
    private var assistant: Assistant?=Assistant("test",R.drawable.chat_avatar,R.drawable.bitmap_copy_15,CommonEnum.TenderResponse.expert.id)


    /**
     * The picker's listener swaps the assistant and both header images at once, so the next
     * request uses the new assistant's id.
     */
    private fun openAssistantPicker(view: View) {
        val dlg = AssistantDialog()
        dlg.setListener {
            try {
                assistant = it
                ivAvatar.setImageResource(assistant!!.iconRes)
                ivAvatarFullBody.setImageResource(assistant!!.fullBodyRes)
                dlg.dismiss()
            } catch (e: Exception) {
                CommonUtils.logException(e, "TransactionAddMainFragment clickChat")
            }
        }
        dlg.setSelectable(true)
        dlg.show(childFragmentManager, null)
    }

    override fun onItemClick(item: ListItem?, position: Int) {

    }

    override fun createAdapter(): BaseRecyclerAdapter<ListItem> {


         val chatAdapter= ChatAdapter(context, activity)
        chatAdapter.setListener(object :
            WalletView {
            override fun showLoading() {
                TODO("Not yet implemented")
            }

            override fun hideLoading() {
                TODO("Not yet implemented")
            }

            override fun showProvider(item: ListItem?) {
                TODO("Not yet implemented")
            }

            override fun showEmptyState() {
                TODO("Not yet implemented")
            }

            // Remembers the tapped position and opens the editor in Edit mode on that item's
            // transaction; the item is cast to NoteNearestItem, so only saved cards reach the
            // editor.
            override fun setSelectedIndex(position: Int) {
                val item = adapter.items?.get(position)
                item?.let {
                    selectedIndex = position

                        val financeTransactionTemp =(
                                it as NoteNearestItem
                                ).financeTransaction
                        val intent =
                            TransactionAddActivity().createIntent(
                                context,
                                financeTransactionTemp,
                                CommonEnum.AddEditMode.Edit
                            )
                        intent.putExtra("Key_IS_FROME_TEXT_TO_TRANSACTION", true)
                        // Request code 100 is the one onActivityResult checks before acting on the
                        // result.
                        startActivityForResult(intent, 100)
                }
            }

            override fun setPosition(pos: Int) {
                TODO("Not yet implemented")
            }
        })
        return chatAdapter
    }

    override fun getLayoutId(): Int {
        return R.layout.chat_layout
    }

    override fun createPresenter(): ChatPresenter {
        return ChatPresenter(this)
    }
    /**
     * Only replaces the field; the avatars show it when initViews runs, so a later call changes
     * the request's assistantId but not the images.
     */
    fun setAssistant(assistant: Assistant?) {
        this.assistant = assistant
    }

    override fun getScreenName(): String {
        return ""
    }

    override fun initViews(view: View?) {
        try {
            if (activity != null) {
                val decorView = requireActivity().window.decorView
                var uiOptions = decorView.systemUiVisibility
                // OR-ing keeps every flag already set on the decor view and adds dark status bar
                // icons.
                uiOptions = uiOptions or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                decorView.systemUiVisibility = uiOptions
            }
            ivAvatar = this.requireView().findViewById(R.id.img_avatar)!!
            ivAvatarFullBody = this.requireView().findViewById(R.id.img_avatar_full)!!
            ivBack = this.requireView().findViewById(R.id.backButton)!!
            ivSend = this.requireView().findViewById(R.id.button_send_chat)!!
            ctvTitle = this.requireView().findViewById(R.id.title)!!
            viewEditTextMess = this.requireView().findViewById(R.id.edittext_chatbox)!!
            if (assistant != null) {
                ivAvatar.setImageResource(assistant!!.iconRes)
                ivAvatarFullBody.setImageResource(assistant!!.fullBodyRes)
            }

            // Listeners are attached only after every lateinit view is bound, since each listener
            // reads those fields.
            initListeners()
        } catch (e: Exception) {
            CommonUtils.logException(e, "ChatFragment fragmentGettingStarted")
        }
    }

    /**
     * Blank input is ignored; otherwise the line is added as a user ChatItem, the input is cleared
     * and the title and full-body avatar are hidden for the rest of the chat.
     */
    private fun sendMessage(view: View?) {
        val message = viewEditTextMess.text.toString()
        if (!CommonUtils.isNullOrEmpty(message)) {
            adapter.items.add(ChatItem(message, true))
            viewEditTextMess.setText("")
            ctvTitle.visibility = View.GONE
            ivAvatarFullBody.visibility = View.GONE
            // notifyDataSetChanged and smoothScrollToPosition are called together each time the list grows;
            // the scroll receives the last index.
            adapter.notifyDataSetChanged()
            recyclerView.smoothScrollToPosition(adapter.items.size - 1)

            // Called after the user's line is in the list, so the loading placeholder lands after
            // it.
            sendTextToTransaction(message)
        }
    }

    private fun initListeners() {
        try{
        ivAvatar.setOnClickListener {
            openAssistantPicker(it)
        }
            ivBack.setOnClickListener {
                onBackClicked(it)
            }

            ivSend.setOnClickListener {
                sendMessage(it)
            }
            viewEditTextMess.addTextChangedListener(object :
                TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val message = s.toString()

                    // The send button shows only for non-empty text; the setText("") in
                    // sendMessage fires this and hides it again.
                    if (message.isNotEmpty()) {
                        ivSend.visibility = View.VISIBLE

                    } else {
                        ivSend.visibility = View.GONE
                    }
                }

                override fun beforeTextChanged(
                    s: CharSequence?, start: Int, count: Int, after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                }
            })
        }catch (e:Exception){
            CommonUtils.logException(e, "ChatFragment initListener")
        }
    }

    /**
     * Premium users get all accounts, others only free ones; accountItems is rebuilt from scratch
     * on each call so repeated loads do not duplicate entries.
     */
    private fun loadAccounts() {
        accountItems=ArrayList()
        accounts = if (UserSettings.isPremium()) {
            AccountModel().allAccounts
        } else {
            AccountModel().freeAccounts
        }
        if (!accounts.isNullOrEmpty()) {
            StringBuilder().append("onEvent: ").append(Gson().toJson(accounts))
            for (accountTemp in accounts!!) {
                // The empty third value is passed for every account.
                val accountTempx = ItemTempParam(
                    accountTemp.accountID,
                    accountTemp.accountName,
                    ""
                )
                accountItems?.add(accountTempx)
            }
        }
    }


    /**
     * Both guards return before anything is added, so a dropped request leaves no loading
     * placeholder behind.
     */
    private fun sendTextToTransaction(text: String) {
        try {
            if (isWaiting) {
                return
            }
            if (CommonUtils.isNullOrEmpty(text)) {
                return
            }

            try {
                val itemX = ChatItem()
                itemX.setLoading(true)
                itemX.setSender(CommonEnum.ChatParticipant.Watting)
                // The placeholder is added before the thread starts, so requestTextToTransaction
                // finds it as the last item when the reply arrives.
                adapter.items.add(itemX)
                activity?.runOnUiThread {
                    try {
                        adapter.notifyDataSetChanged()
                        recyclerView.smoothScrollToPosition(adapter.items.size - 1)
                    } catch (e: Exception) {
                        CommonUtils.logException(e, "ChatFragment textToTransaction")
                    }
                }
            } catch (e: Exception) {
                CommonUtils.logException(e, "ChatFragment textToTransaction")
            }

            val param = TextToTransactionParam()
            param.message=text
            // These lists are whatever fetchData left; if it has not run they are sent as null.
            param.accounts=accountItems
            param.inComeCategoriesParam=incomeCategories
            param.expanseCategories=expenseCategories
            param.userId=UserSettings.getUserId()
            if(assistant!=null){
                assistant!!.id?.let {
                    param.assistantId=it
                }
            }
            val membershipService = MembershipService()
            // The service call blocks until the reply arrives, so it runs on a new thread rather
            // than the UI thread.
            Thread {
                requestTextToTransaction(membershipService,param)
            }.start()
        } catch (e: Exception) {
            CommonUtils.logException(e, "SpeechToTransactionActivity textToTransaction")
        }
    }

    private fun requestTextToTransaction(membershipService: MembershipService,
                                         param: TextToTransactionParam) {

        try{
            // Set and cleared around the blocking call only, so sending is allowed again as soon
            // as the call returns.
            isWaiting = true
            //Disable câu thoại.Gán ở 1 hàm.
            activity?.runOnUiThread {
                disableMessageInput()
            }
            val model: TextToTransactionRes? =
                membershipService.textToTransaction(
                    param
                )
            isWaiting = false
            activity?.runOnUiThread {
                enableMessageInput()
            }
            // If the activity is gone, activity is null and none of these UI updates run.
            activity?.runOnUiThread {
            try {
            // Remove the waiting indicator once the reply has arrived
            if(adapter.items!=null
                && adapter.items[adapter.items.size - 1] is ChatItem
                && (adapter.items[adapter.items.size - 1] as ChatItem).isLoading()){
                // Removed only while the last item is still the loading ChatItem, so a list ending
                // in anything else is left intact.
                adapter.items.remove(adapter.items[adapter.items.size - 1])
            }

            // A null model means the request itself failed. The failed-assistant message is added
            // and an analytics event is logged.
            if (model == null) {
                val failedItem = ChatItem(getString(R.string.preference_assistant_text_failed),false,
                    CommonEnum.ChatParticipant.You)
                failedItem.setFailed(true)
                adapter.items.add(failedItem)
                CommonUtils.logEventFirebase("Key_Chatbot_Used_Failed")
            } else {

                // An assistant message is shown whether or not a valid transaction came with it.
                if (!model.assistantMessage.isNullOrEmpty()) {
                    adapter.items.add(ChatItem(model.assistantMessage,false,CommonEnum.ChatParticipant.You))
                }

                // A reply becomes a transaction only when it has a non-zero amount, an income or
                // expense type, a category id and an ISO date. Anything less, when the assistant
                // asked nothing, is shown as the failed-assistant message instead.
                if (model.financeTransaction != null && model.financeTransaction.amount != 0.0 && (model.financeTransaction.transactionType == CommonEnum.MenuTransactionType.EXPENSE
                        .value || model.financeTransaction.transactionType == CommonEnum.MenuTransactionType.INCOME.value) && !CommonUtils.isNullOrEmpty(
                        model.financeTransaction.incomeExpenseCategoryID
                    ) && !CommonUtils.isNullOrEmpty(model.financeTransaction.isoTransactionDate)
                ) {
                    // The movement amount starts equal to the returned amount.
                    model.financeTransaction.movementAmount=model.financeTransaction.amount
                    // Name and icon lookups return "" when the id is not among the loaded
                    // categories.
                    model.financeTransaction.incomeExpenseCategoryName=getCategoryName(model.financeTransaction.incomeExpenseCategoryID)
                    model.financeTransaction.categoryIconName=getCategoryIconName(model.financeTransaction.incomeExpenseCategoryID)
                    // The answer's type counts expense 0 and income 1 (MenuTransactionType); a category's kind counts them the other
                    // way (CategoryKind), so the kind is mapped by meaning and gives the expense its negative sign.
                    model.financeTransaction.incomeExpenseCategoryType=if (model.financeTransaction.transactionType == CommonEnum.MenuTransactionType.EXPENSE.value)
                        CommonEnum.CategoryKind.EXPENSE.value else CommonEnum.CategoryKind.INCOME.value
                    // A default account is filled in first so the following account lookups use
                    // it; an id with no match gives name "", category id 0 and the user's default
                    // currency.
                    if (CommonUtils.isNullOrEmpty(model.financeTransaction.accountID)) {
                        CommonUtils.setAccountDefault(context, model.financeTransaction)
                    }
                    model.financeTransaction.accountName=getAccountName(model.financeTransaction.accountID)
                    model.financeTransaction.accountCategoryID=getAccountCategoryId(model.financeTransaction.accountID)
                    // The ISO date string is turned into the transaction date by
                    // CommonUtils.parseDateOrMinimum.
                    model.financeTransaction.transactionDate=
                        CommonUtils.parseDateOrMinimum(model.financeTransaction.isoTransactionDate)
                    model.financeTransaction.currencyCode=getAccountCurrencyCode(model.financeTransaction.accountID)
                    StringBuilder().append("textToTransaction: ").append(Gson().toJson(model.financeTransaction))
                    CommonUtils.logEventFirebase("Key_Chatbot_Used_Success")
                    // No card is added here; the saved transaction appears only when
                    // onTransactionSaved receives it.
                    presenter.saveTransaction(model.financeTransaction)
                } else if (model.assistantMessage.isNullOrEmpty()) {
                    val itemX = ChatItem(getString(R.string.preference_assistant_text_failed),false,
                        CommonEnum.ChatParticipant.You)
                    itemX.setFailed(true)
                    adapter.items.add(itemX)
                    CommonUtils.logEventFirebase("Key_Chatbot_Used_Failed")
                }

            }

            // Runs on success, failure and a missing answer, so the new reply or failure message
            // is shown and scrolled to.
            scrollToLastAfterReply()
            } catch (e: Exception) {
                CommonUtils.logException(e, "ChatFragment requestTextToTransaction")
            }
            }
        }catch (ex:Exception){
            CommonUtils.logException(ex, "DialogExportData requestSentData")
        }

    }

    private fun disableMessageInput() {
        viewEditTextMess.isEnabled = false
    }

    /**
     * Re-enabling also moves focus back to the input so the user can type the next line at once.
     */
    private fun enableMessageInput() {
        viewEditTextMess.isEnabled = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            viewEditTextMess.requestFocus()
        } else {
            viewEditTextMess.requestFocus()
        }
    }

    /**
     * Refreshes the whole list and scrolls to the last index, for example index 3 when the list
     * holds 4 items.
     */
    private fun scrollToLastAfterReply() {
        adapter.notifyDataSetChanged()

        recyclerView.smoothScrollToPosition(adapter.items!!.size - 1)
    }

    /**
     * Linear search of accountItems; returns "" when no id matches, and the !! throws if
     * loadAccounts has not run.
     */
    private fun getAccountName(accountId: String?):String {
        for (accountTemp in accountItems!!) {
            if (accountTemp.id == accountId) {
                return accountTemp.name!!
            }
        }
        return ""
    }
    /**
     * Searches the full account records; 0 is returned when no account matches.
     */
    private fun getAccountCategoryId(accountId: String?): Int {
        for (accountTemp in accounts!!) {
            if (accountTemp.accountID == accountId) {
                return accountTemp.accountCategoryID
            }
        }
        return 0
    }

    /**
     * Searches categories, filled by fetchData; an id found in neither the income nor the expense
     * list gives "".
     */
    private fun getCategoryName(categoryId: String?):String {
        for (accountTemp in categories!!) {
            if (accountTemp.id == categoryId) {
                return accountTemp.name!!
            }
        }
        return ""
    }

    /**
     * Same search as getCategoryName, returning the icon name, or "" when nothing matches.
     */
    private fun getCategoryIconName(categoryId: String?):String {
        for (accountTemp in categories!!) {
            if (accountTemp.id == categoryId) {
                return accountTemp.iconName
            }
        }
        return ""
    }

    /**
     * Falls back to the user's currency code from UserSettings when no account matches, so the
     * transaction always gets a code.
     */
    private fun getAccountCurrencyCode(accountId: String?): String {
        for (accountTemp in accounts!!) {
            if (accountTemp.accountID == accountId) {
                return accountTemp.currencyCode
            }
        }
        return UserSettings.getCurrencyCode()
    }

    /**
     * Must run before any reply is handled, since the lookups above use !! on these lists; income
     * categories come first in categories, then expense categories.
     */
    override fun fetchData() {
        loadAccounts()
        incomeCategories = FilterModel().getIncomeCategories()
        expenseCategories = FilterModel().getExpenseCategories()
        categories = ArrayList()
        categories!!.addAll(incomeCategories!!)
        categories!!.addAll(expenseCategories!!)


    }



    /**
     * Only OK results for request code 100 with a remembered position are used: no data removes
     * the card at selectedIndex, data replaces its transaction.
     */
    override fun onActivityResult( requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            selectedIndex?.run {
                if (data == null) {
                    deleteTransactionTemp(this)
                } else {
                    val financeTransaction =
                        data.getSerializableExtra("CHANGETRANSACTION") as FinanceTransaction
                    // The edited transaction takes the card's existing transactionID, so the card
                    // keeps the identity of the transaction first saved.
                    financeTransaction.transactionID = (adapter.items?.get(this) as NoteNearestItem )
                        .financeTransaction.transactionID
                    (adapter.items?.get(this) as NoteNearestItem)
                        .financeTransaction = financeTransaction
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * The status bar is made translucent first and then given light styling, in that order on
     * every resume.
     */
    override fun onResume() {
        super.onResume()
        if (activity != null) {
            StatusBarCompat.makeStatusBarTranslucent(requireActivity(), true)
        }
        CommonUtils.setLightStatusBar(activity)
    }

    override fun onTransactionUpdated(transaction: FinanceTransaction) {

    }

    /**
     * An out-of-range position throws inside the try and is only logged, leaving the list
     * unchanged.
     */
    fun deleteTransactionTemp( position: Int) {
        try {
            adapter.items?.removeAt(position)
            adapter.notifyDataSetChanged()
        } catch (e: Exception) {
            CommonUtils.logException(e, "SpeechToTransactionActivity deleteTransactionTemp")
        }
    }
    /**
     * A null transaction adds nothing; otherwise the card is added at once and the refresh and
     * scroll are posted to the UI thread.
     */
    override fun onTransactionSaved(transaction: FinanceTransaction?) {
        try {
            if(transaction!=null){
                adapter.items?.add(NoteNearestItem(transaction))
                activity?.runOnUiThread {
                    scrollToLastAfterTransactionSaved()
                }
            }
        } catch (e: Exception) {
            CommonUtils.logException(e, "ChatFragment onSaveTransactionSuccess")
        }
    }

    /**
     * Same refresh and scroll to the last index as after a reply, used once a saved card has been
     * appended.
     */
    private fun scrollToLastAfterTransactionSaved() {
        adapter.notifyDataSetChanged()

        recyclerView.smoothScrollToPosition(adapter.items!!.size - 1)
    }

    /**
     * Finishes the whole hosting activity rather than popping only this fragment.
     */
    private fun onBackClicked(v: View) {
        requireActivity().finish()
    }

}
