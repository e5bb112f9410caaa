/*
 * Returns the priorities as repeated priorities elements, each holding one Priority entry.
 */
package com.brireria.www.schema.troubleticket;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"priorities"})
@XmlRootElement(name = "GetPrioritiesResponse")
public class GetPrioritiesResponse implements Serializable {

	protected List<Priority> priorities;

	// There is no setter: the list is created empty on the first call and callers add to it in
	// place, so the getter never returns null.
	public List<Priority> getPriorities() {
		if (priorities == null) {
			priorities = new ArrayList<Priority>();
		}
		return this.priorities;
	}

}
