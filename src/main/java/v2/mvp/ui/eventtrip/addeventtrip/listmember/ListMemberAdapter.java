/*
 * Shows a list of Member items as numbered, editable rows and reports row actions to a listener.
 * The adapter inflates one MemberViewHolder per row. findViews binds its views and routes clicks
 * on the edit, clear and add controls to onClick, which calls MemberActionListener. bindData fills
 * a row and attaches a watcher that writes typed names back into the bound Member, so list items
 * are changed in place. The listener field must be set before any of those controls is clicked.
 */
package v2.mvp.ui.eventtrip.addeventtrip.listmember;

import android.text.Editable;
import android.text.InputType;
import android.content.Context;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.model.event.Member;

import unnamed.BaseRecyclerAdapter;
import unnamed.BaseViewHolder;

import v2.mvp.customview.CustomEdittext;
import v2.mvp.customview.CustomTextView;
import com.cyretro.finance.common.CommonUtils;
import vn.com.cyretro.misafinancialbook.R;

public class ListMemberAdapter extends BaseRecyclerAdapter<Member> {

    public MemberActionListener listener;

    public ListMemberAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder<Member> onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MemberViewHolder(inflater.inflate(R.layout.item_list_member, parent, false));
    }

    /**
     * Callbacks for row actions; onEditMember and onClearMember both receive the row's Member and
     * an index, but in opposite argument order.
     */
    public interface MemberActionListener {
        void onAddMember();

        void onEditMember(Member member, int position);

        void onClearMember(int currentPosition, Member member);

    }


    public class MemberViewHolder extends BaseViewHolder<Member> implements View.OnClickListener {
        @BindView(2131296693)
        public CustomTextView cvPosition;

        @BindView(2131299032)
        public CustomEdittext txtValue;

        @BindView(2131297017)
        public ImageView imgEdit;

        @BindView(2131296998)
        public ImageView imgClear;

        @BindView(2131297362)
        public LinearLayout llAddmember;
        public Member member;
        public int position;

        public MemberViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View view) {
            ButterKnife.bind(this, view);
            imgClear.setOnClickListener(this);
            imgEdit.setOnClickListener(this);
            llAddmember.setOnClickListener(this);
        }

        @Override
        public void bindData(final Member member, int i) {
            try {
                this.member = member;
                //Add more
                if (i == ListMemberAdapter.this.getItemCount() - 1) {
                    llAddmember.setVisibility(View.VISIBLE);
                } else {
                    llAddmember.setVisibility(View.GONE);
                }

                this.position = i;
                // Numbering is one-based: index 0 is shown as "1.".
                cvPosition.setText(String.valueOf((i + 1)) + ".");
                // The tag ties the field to this member's ID before its text is set; the watcher below
                // checks it because recycled holders keep earlier watchers.
                txtValue.setTag(member.getMemberID());
                if (member.getName() != null) {
                    txtValue.setText(member.getName());
                } else {
                    txtValue.setText("");
                }
                txtValue.setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);

                // Members in ADD mode hide the edit icon and leave the text field clickable; any
                // other mode shows the icon and makes the field non-clickable.
                if (member.getEditMode() == CommonEnum.EditMode.ADD) {
                    imgEdit.setVisibility(View.GONE);
                    txtValue.setClickable(true);
                } else {
                    imgEdit.setVisibility(View.VISIBLE);
                    txtValue.setClickable(false);
                }

                // A new watcher is added on every bind, and each keystroke stores the trimmed text
                // in the Member captured by this call, so typing " abc " stores "abc".
                txtValue.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        try {
                            // Only update the member the field is currently tagged with
                            if (member.getMemberID().equals(txtValue.getTag())) {
                                member.setName(txtValue.getText().toString().trim());

                            }
                        } catch (Exception e) {
                            CommonUtils.logException(e, "MemberViewHolder afterTextChanged");
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                // A failure while binding is only logged, and the row keeps whatever state was set
                // before it.
                CommonUtils.logException(e, "MemberViewHolder binData");
            }
        }

        @Override
        public void onClick(View v) {
            // The cases match the ids bound to imgEdit, imgClear and llAddmember.
            switch (v.getId()) {
                //Edit
                case 2131297017:
                    // Edit passes the holder's current adapter position, while clear below passes
                    // the index recorded in bindData.
                    listener.onEditMember(member, getAdapterPosition());
                    break;
                //Clear
                case 2131296998:
                    listener.onClearMember(position, member);
                    break;
                case 2131297362:
                    listener.onAddMember();
                    break;
                default:
                    break;
            }
        }
    }
}
