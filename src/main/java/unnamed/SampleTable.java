/*
 * Table of SamplePoint values that returns the first sample above a lookup value, or a default
 * sample built when nothing matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SampleTable {
    public List<SamplePoint> samples = new ArrayList<>();

    /**
     * 默认初始尺寸
     */
    public float defaultSize = 36.0f;

    /**
     * 在表中查找样品
     *
     * @param outRadious  查找值
     * @param sampleTable 样品表, 可为 null
     * @return 找到的样品, 没找到输出的是一个缺省样品
     */
    public static SamplePoint findSampleOrDefault(float outRadious, SampleTable sampleTable) {
        // A null table yields the fallback with the literal 36.0, not any table's defaultSize.
        SamplePoint samplePoint = sampleTable != null ? sampleTable.findSample(outRadious) : null;
        return samplePoint != null ? samplePoint : SamplePoint.of(outRadious, 36.0f);
    }

    /**
     * 返回第一个比查找值大 0.001 以上的样品的副本
     *
     * @param outRadious 查找值
     * @return 找到的样品, 没找到返回缺省样品
     */
    public SamplePoint findSample(float outRadious) {
        SamplePoint samplePoint = null;
        if (samples != null) {
            for (SamplePoint sp : samples) {
                // Strict margin in list order: with samples 10 and 20 and lookup 10, 10 - 10 = 0
                // fails, so a SamplePoint built from the 20 sample is returned.
                if (sp.getValue() - outRadious > 0.001) {
                    samplePoint = new SamplePoint(sp);
                    break;
                }
            }
        }
        return samplePoint != null ? samplePoint : SamplePoint.of(outRadious, defaultSize);
    }
}
