package unnamed;

import android.content.Context;

import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.Member;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class DetailTripEventModel extends BaseModel {
    public EventMemberRepository repository;

    public DetailTripEventModel() {
        repository = new EventMemberRepository(context);
    }

    /**
     * The presenter makes the model before it has a context, so the repository is made again
     * once the context is given.
     */
    @Override
    public void setContext(Context context) {
        super.setContext(context);
        repository = new EventMemberRepository(context);
    }

    /**
     * Phương thức hàm so sánh 2 thành viên
     * 1. So sánh tổng thu của 2 người
     * 2. Nếu 2 người có tổng thu bằng nhau thì sẽ so sánh theo tên
     * @return 1 nếu người thứ 2 được xếp trước người 1 và ngược lại
     */
    public static int compareMembers(Member m1, Member m2) {
        // Lấy tổng thu của từng người
        double totalIncome1 = m1.getTotalIncome();
        // Higher total income sorts first, so 500 comes before 300. Equal totals fall through to
        // the name comparison.
        double totalIncome2 = m2.getTotalIncome();

        // So sánh tổng thu theo thứ tự giảm dần
        if (totalIncome2 > totalIncome1) {
            return 1;
        } else if (totalIncome2 < totalIncome1) {
            return -1;
        }

        // Nếu có tổng thu bằng nhau, so sánh theo tên theo thứ tự bảng chữ cái
        Collator collator = Collator.getInstance(new Locale("vi")); // Sử dụng Locale tiếng Việt
        // Names sort ascending using Vietnamese collation rules. A new Collator is made on each
        // call.
        return collator.compare(m1.getName(), m2.getName());
    }


    /**
     * Phương thức lấy sự kiện bằng mã sự kiện
     */
    public Event getEventById(String id) {
        try {
            return repository.getEventById(id);
        } catch (Exception e) {
            CommonUtils.logException(e,"DetailTripEventModel getDetailTripEventById");
        }
        // Returns null when the lookup throws.
        return null;
    }

    /**
     * Phương thức lấy danh sách thành viên theo sự kiện
     */
    public List<Member> getMembersByEventId(String eventID) {
        List<Member> members = new ArrayList<>();
        try {
            // If loading or sorting throws, whatever is held at that point is returned: an empty
            // list, or the loaded list unsorted.
            members = repository.getMembersWithIncome(eventID);
            Collections.sort(members, (m1, m2) -> compareMembers(m1, m2));
        } catch (Exception ex) {
            CommonUtils.logException(ex,"DetailTripEventModel getMemberByEventId");
        }
        return members;
    }

}
