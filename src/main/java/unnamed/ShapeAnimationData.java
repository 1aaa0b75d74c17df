/*
 * Builds, once at construction, a path animation and an alpha animation for each shape keyframe.
 * They are kept in two lists parallel to the input, so index i in each list comes from keyframe i.
 */
package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class ShapeAnimationData {

	public final List<ShapeKeyframe> keyframeData;
	public final List<BaseKeyframeAnimation<ShapeData, Path>> pathKeyframes;
	public final List<BaseKeyframeAnimation<Integer, Integer>> alphaKeyframes;

	public ShapeAnimationData(List<ShapeKeyframe> keyframeData) {
		this.keyframeData = keyframeData;
		// Both lists are sized to the input; an empty input yields two empty lists.
		pathKeyframes = new ArrayList<>(keyframeData.size());
		alphaKeyframes = new ArrayList<>(keyframeData.size());
		for (int i = 0; i < keyframeData.size(); i++) {
			pathKeyframes.add(keyframeData.get(i).getPathData().createAnimation());
			alphaKeyframes.add(keyframeData.get(i).getAlphaData().createAnimation());
		}
	}

	public List<BaseKeyframeAnimation<ShapeData, Path>> getPathKeyframes() {
		return pathKeyframes;
	}

	public List<ShapeKeyframe> getKeyframeData() {
		return keyframeData;
	}

	public List<BaseKeyframeAnimation<Integer, Integer>> getAlphaKeyframes() {
		return alphaKeyframes;
	}
}
