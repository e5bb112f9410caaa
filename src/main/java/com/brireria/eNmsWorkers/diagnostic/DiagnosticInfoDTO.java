/*
 * Serializable holder that maps names to serializable values, which callers add or remove by name;
 * a null map set through setInfoMap is replaced by a new empty one on the next add or remove.
 */
package com.brireria.eNmsWorkers.diagnostic;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class DiagnosticInfoDTO implements Serializable {
	private Map<String, Serializable> infoMap;

	public DiagnosticInfoDTO() {
		infoMap = new HashMap<String, Serializable>();
	}

	public Map<String, Serializable> getInfoMap() {
		return infoMap;
	}

	public void setInfoMap(Map<String, Serializable> infoMap) {
		this.infoMap = infoMap;
	}

	public void addInfo(String name, Serializable task) {
		if (infoMap == null) {
			infoMap = new HashMap<String, Serializable>();
		}
		infoMap.put(name, task);
	}

	/**
	 * With a null map nothing is removed; the map just becomes empty.
	 */
	public void removeInfo(String name) {
		if (infoMap == null) {
			infoMap = new HashMap<String, Serializable>();
		} else {
			infoMap.remove(name);
		}
	}

}
