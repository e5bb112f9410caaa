/*
 * Reads, saves and removes subreports, mapping between SubreportDTO and the Subreport entity
 * around a SubreportDAO injected by Spring's @Autowired. Listing, saving and lookup by template
 * log any Throwable through the inherited logger and rethrow it wrapped in a RuntimeException,
 * while getById and removeSubreports let failures pass unwrapped.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.eadministratorconsole.core.dao.SubreportDAO;
import com.brireria.eadministratorconsole.core.service.SubreportService;
import com.brireria.eadministratorconsole.model.Subreport;
import com.brireria.reports.dto.SubreportDTO;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;

public class SubreportServiceImpl extends BaseServices implements	    SubreportService {

	@Autowired
	private SubreportDAO subreportDao;

	@Override
	public Collection<SubreportDTO> getAll() {
		try{
			return super.convertCollection(subreportDao.getAll(), SubreportDTO.class);
		}catch (Throwable t) {
			logger.error(t, t);
			throw new RuntimeException(t);
		}	
	}

	@Override
	public SubreportDTO getById(long id) {
		SubreportDTO result = null;
		Subreport ob = (Subreport) subreportDao.getById(id);
		// A missing subreport yields null instead of passing null to the mapper.
		if (ob != null){
			result = (SubreportDTO)super.getMapperIF().map(ob, SubreportDTO.class);
		}
		return result;
	}

	@Override
	public void removeSubreports(Collection<SubreportDTO> subreportDTOs) {
		subreportDao.deleteList(super.convertCollection(subreportDTOs, Subreport.class));
	}

	@Override
	public SubreportDTO saveSubreport(SubreportDTO subreportDTO) {
		try{
			// The returned DTO is built from the entity that saveObject returns, not from the
			// input.
			Subreport subreport = (Subreport)subreportDao.saveObject((Subreport)super.getMapperIF().map(subreportDTO, Subreport.class));
			return (SubreportDTO)super.getMapperIF().map(subreport, SubreportDTO.class);
		}catch (Throwable t){
			logger.error(t, t);
			throw new RuntimeException(t);
		}
	}

	@Override
	public Collection<SubreportDTO> getByTemplateId(long templateId) {
		try{
			return super.convertCollection(subreportDao.getByTemplateId(templateId), SubreportDTO.class);
		}catch (Throwable t) {
			logger.error(t, t);
			throw new RuntimeException(t);
		}	
	}

}
