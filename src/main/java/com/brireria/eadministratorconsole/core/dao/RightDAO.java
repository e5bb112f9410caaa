/*
 * Extends ACBaseDAO for Right with a name lookup that returns a List rather than a single Right,
 * and a listing of RightStripped objects.
 */
package com.brireria.eadministratorconsole.core.dao;

import com.brireria.eadministratorconsole.model.Right;
import com.brireria.eadministratorconsole.model.RightStripped;

import java.util.Collection;
import java.util.List;

public interface RightDAO extends ACBaseDAO<Right> {
	
	public List<Right> getByName(String name);
	
	public Collection<RightStripped> getAllStripped();
}
