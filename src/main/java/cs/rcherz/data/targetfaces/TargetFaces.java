/*
 * Builds the target-face list from the "targetFaces" entry on first use, caches it, and finds a
 * face by id, returning null when none matches.
 */
package cs.rcherz.data.targetfaces;

import cs.java.collections.CSList;
import cs.rcherz.data.main.ServerData;

import static cs.java.lang.CSLang.*;

public class TargetFaces extends ServerData {
	private CSList<TargetFace> _list;

	public CSList<TargetFace> values() {
		if (no(_list))
			return _list = createList(TargetFace.class, "targetFaces");
		return _list;
	}

	public TargetFace findFaceByID(Object id) {
		for (TargetFace face : values())
			if (equal(face.id(), id))
				return face;
		return null;
	}

}
