/*
 * Lists, saves and deletes servers by converting between ServersDTO and the Servers entity around
 * a ServersDAO, which must be set through its setter before any call. Save and delete return
 * nothing, so callers get no stored copy back.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.eadministratorconsole.core.dao.ServersDAO;
import com.brireria.eadministratorconsole.core.dto.ServersDTO;
import com.brireria.eadministratorconsole.core.service.ServersServices;
import com.brireria.eadministratorconsole.model.Servers;

import java.util.Collection;

public class ServersServicesImpl extends BaseServices implements ServersServices  {
	
	private ServersDAO serversDao;
	

	@Override
	public Collection<ServersDTO> getAllServers() {
		return super.convertCollection(serversDao.getAll(), ServersDTO.class);
	}

	@Override
	public void saveServers(ServersDTO servers) {
		serversDao.save((Servers) getMapperIF().map(servers, Servers.class));
	}

	@Override
	public void deleteServers(ServersDTO servers) {
		serversDao.delete((Servers) getMapperIF().map(servers, Servers.class));
	}

	public ServersDAO getServersDao() {
		return serversDao;
	}

	public void setServersDao(ServersDAO serversDao) {
		this.serversDao = serversDao;
	}

	
}
