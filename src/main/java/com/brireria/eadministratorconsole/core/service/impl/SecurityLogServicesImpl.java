/*
 * Stores security log entries and computes count statistics over them for both the
 * SecurityLogServices and RemoteSecurityLogService interfaces. Adding a log with an application
 * first resolves that application by name, creating the record when none is found, then saves the
 * log and hands it to the SecurityLogProducer. The statistics methods add severity, date or ip
 * conditions to copies of the caller's condition list, set each copy on the filters object and ask
 * the SecurityLogDAO for a count, so the caller's filters may end up holding the last list set.
 * Severity codes are turned into names through SEVERITY_NAMES.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.EventLogApplicationDAO;
import com.brireria.eadministratorconsole.core.dao.SecurityLogDAO;
import com.brireria.eadministratorconsole.core.dto.EventLogApplicationDTO;
import com.brireria.eadministratorconsole.core.dto.SecurityLogDTO;
import com.brireria.eadministratorconsole.core.producer.impl.SecurityLogProducer;
import com.brireria.eadministratorconsole.core.service.SecurityLogServices;
import com.brireria.eadministratorconsole.model.EventLogApplication;
import com.brireria.eadministratorconsole.model.SecurityLog;
import com.brireria.eadministratorconsole.remote.service.RemoteSecurityLogService;
import com.brireria.eadministratorconsole.utils.PropertiesConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class SecurityLogServicesImpl extends BaseServices implements SecurityLogServices, RemoteSecurityLogService {

	
	/**
	 * Backs each read, save, count and delete of log entries in this class.
	 */
	private SecurityLogDAO securityLogDAO;
	
	/**
	 * Used only by addSecurityLog, to find or create the application a log belongs to.
	 */
	private EventLogApplicationDAO eventLogApplicationDAO;
	
	/**
	 * Receives each log saved with an application; logs without one are not sent.
	 */
	private SecurityLogProducer securityLogProducer;

	public SecurityLogDAO getSecurityLogDAO() {
		return securityLogDAO;
	}

	public void setSecurityLogDAO(SecurityLogDAO securityLogDAO) {
		this.securityLogDAO = securityLogDAO;
	}

	@Override
	public void cleanSecurityLog(long userId) {
	}

	public EventLogApplicationDAO getEventLogApplicationDAO() {
		return eventLogApplicationDAO;
	}

	public void setEventLogApplicationDAO(
			EventLogApplicationDAO eventLogApplicationDAO) {
		this.eventLogApplicationDAO = eventLogApplicationDAO;
	}

	@Override
	public Collection<SecurityLogDTO> getAllSecurityLog() {
		return super.convertCollection(securityLogDAO.getAll(), SecurityLogDTO.class);
	}

	@Override
	public SecurityLogDTO getSecurityLogById(long id) {
		return (SecurityLogDTO) getMapperIF().map(securityLogDAO.getById(id), SecurityLogDTO.class);
	}

	public SecurityLogProducer getSecurityLogProducer() {
		return securityLogProducer;
	}

	public void setSecurityLogProducer(SecurityLogProducer securityLogProducer) {
		this.securityLogProducer = securityLogProducer;
	}

	@Override
	public void addSecurityLog(SecurityLogDTO securityLog) {
		
			// A missing application name becomes an empty string, so the lookup and any new
			// application record use "" rather than null.
			if (securityLog.getApplication() != null && securityLog.getApplication().getName() == null) {
				securityLog.getApplication().setName("");
			}
			
			EventLogApplicationDTO app = securityLog.getApplication();
			// This placeholder is replaced by the lookup result whenever an application is present
			// and is not used otherwise.
			EventLogApplication eventApp = new EventLogApplication();
			
			if (app != null) {
				// A failure in the lookup is passed on to the caller; only a null result means
				// "not found", so a new application record is stored below.
				try {
					eventApp = (EventLogApplication) this.eventLogApplicationDAO.findByName("from EventLogApplication logApplication where logApplication.name=?", app.getName());
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
				if (eventApp == null) {	
					// The object returned by saveObject, not the mapped DTO, is what the log is
					// linked to.
					eventApp = (EventLogApplication)this.eventLogApplicationDAO
							.saveObject((EventLogApplication) getMapperIF().map(app, EventLogApplication.class));		
				}	
				SecurityLog log = (SecurityLog)getMapperIF().map(securityLog, SecurityLog.class);
				log.setApplication(eventApp);
				// The date comes from the server clock, overriding any date in the DTO.
				log.setDate(new Date());
				securityLogDAO.save(log);
				securityLogProducer.send(log,1,"");
			} else {
				// Without an application the DTO is mapped and saved as is: no lookup, no date
				// set, nothing sent.
				securityLogDAO.save((SecurityLog)getMapperIF().map(securityLog, SecurityLog.class));	
			}
			
			
	}

	@Override
	public void clearAllSecurityLog(SecurityLogDTO securityLog) {
		Collection<SecurityLogDTO> securityLogDTOList = new ArrayList<SecurityLogDTO>();
		Collection<SecurityLogDTO> logs = getAllSecurityLog();
		// Every stored log is loaded as DTOs, mapped back to entities and passed to deleteList in
		// a single call.
		this.securityLogDAO.deleteList(super.convertCollection(logs, SecurityLog.class));
		//Now add the given log to the emptied log list.
		this.addSecurityLog(securityLog);
	}

	@Override
	public Integer getCount(FilterSettingsDTO filters) {
		return this.securityLogDAO.getCount(filters);
	}
	
	@Override
	public Collection getDistinctProperty(String propertyName)
	{
		// The property name is passed to the DAO unchanged, and the result is returned without
		// mapping to DTOs.
		return securityLogDAO.getDistinctProperty(propertyName);
	}
	
	@Override
	public Collection<SecurityLogDTO> getFiltered(FilterSettingsDTO filters) {
		return super.convertCollection(securityLogDAO.getFiltered(filters), SecurityLogDTO.class);
	}
	
	@Override
	public void removeLogsByUser(String userName) {
		this.securityLogDAO.removeLogsByUser(userName);
	}

	@Override
	public void init() {
		// Only loads the languages list; no DAO is used.
		PropertiesConfiguration.loadLanguagesList();
	}
	
	/**
	 * severity names and codes.
	 */
	public static final Integer CODE_EMERGENCY = 0;
	public static final Integer CODE_ALERT = 1;
	public static final Integer CODE_CRITICAL = 2;
	public static final Integer CODE_ERROR = 3;
	public static final Integer CODE_WARNING = 4;
	public static final Integer CODE_NOTICE = 5;
	public static final Integer CODE_INFORMATIONAL = 6;
	public static final Integer CODE_DEBUG = 7;
	public static final String NAME_EMERGENCY = "emergency";
	public static final String NAME_ALERT = "alert";
	public static final String NAME_CRITICAL = "critical";
	public static final String NAME_ERROR = "error";
	public static final String NAME_WARNING = "warning";
	public static final String NAME_NOTICE = "notice";
	public static final String NAME_INFORMATIONAL = "informational";
	public static final String NAME_DEBUG = "debug";
	/**
	 * SEVERITY_NAMES is indexed by severity code, so each name must sit at the position equal to
	 * its code, e.g. SEVERITY_NAMES[3] is "error"; the statistics methods rely on this.
	 */
	public static final String[] SEVERITY_NAMES = { 
			NAME_EMERGENCY, 
			NAME_ALERT, 
			NAME_CRITICAL, 
			NAME_ERROR, 
			NAME_WARNING, 
			NAME_NOTICE, 
			NAME_INFORMATIONAL, 
			NAME_DEBUG };
	/**
	 * Fixes the order of the statistics loops: codes 0 to 7 in turn.
	 */
	public static final Integer[] SEVERITY_CODES = { 
			CODE_EMERGENCY, 
			CODE_ALERT, 
			CODE_CRITICAL, 
			CODE_ERROR, 
			CODE_WARNING, 
			CODE_NOTICE, 
			CODE_INFORMATIONAL, 
			CODE_DEBUG };
	
	
	@Override
	public ArrayList<Map> getSeverityStatistics(FilterSettingsDTO filters) {
		// A null argument is replaced by filters with an empty condition list, so the loops below
		// can copy and set conditions.
		if(filters == null){
			filters = new FilterSettingsDTO();
			filters.setFilterConditions(new ArrayList<BaseFilterConditionDTO>());
		}
		Collection<BaseFilterConditionDTO> conditions = filters.getFilterConditions();
		
		Boolean isContainSeverity = false;
		// The default 1 is read only when a severity condition was found, and by then that
		// condition's value has replaced it; with several severity conditions the last one wins.
		Integer severityValue = 1;
		if(conditions!=null && conditions.size()>0){
			for(BaseFilterConditionDTO condition : conditions){
				if( condition.getDataField().compareTo("severity") == 0 ){
					isContainSeverity = true;
					// The condition's value must be an Integer, or this cast throws
					// ClassCastException.
					severityValue = (Integer)condition.getValue();
				}
			}
		}
		
		
		ArrayList<Map> stat = new ArrayList<Map>();
		for(Integer severity : SEVERITY_CODES){
			Integer logsFound = 0;
			// Without a severity condition each code gets its own count from a fresh copy of the
			// original conditions plus a severity condition built with the arguments 4 and that
			// code, so conditions added for earlier codes never carry over.
			if(isContainSeverity == false){
				BaseFilterConditionDTO condition = new BaseFilterConditionDTO("severity", 4, severity);
				Collection<BaseFilterConditionDTO> newConditions = new ArrayList<BaseFilterConditionDTO>();
				if(conditions!=null)
					newConditions = new ArrayList<BaseFilterConditionDTO>(conditions);
				newConditions.add(condition);
				filters.setFilterConditions(newConditions);
				logsFound = this.securityLogDAO.getCount(filters);
			}else if(severity.equals(severityValue)){
				logsFound = this.securityLogDAO.getCount(filters);
			}
				
			
			Map map = new HashMap();
			// Each entry has two keys, the severity name and its count, giving eight entries in
			// code order.
			map.put("severity", SEVERITY_NAMES[severity]);
			map.put("value", logsFound);
			
			stat.add(map);
		}
		return stat;
	}
	
	@Override
	public ArrayList<Map> getSeverityStatistics_lastWeek(FilterSettingsDTO filters) {
		if(filters == null){
			filters = new FilterSettingsDTO();
			filters.setFilterConditions(new ArrayList<BaseFilterConditionDTO>());
		}
		
		Boolean isContainSeverity = false;
		Integer severityValue = 1;
		// Seven passes give one entry per day: today first, then the six days before it.
		Integer daysInPeriod = 7;
		Collection<BaseFilterConditionDTO> conditions = filters.getFilterConditions();
		if(conditions!=null && conditions.size()>0){
			for(BaseFilterConditionDTO condition : conditions){
				if( condition.getDataField().compareTo("severity") == 0 ){
					isContainSeverity = true;
					severityValue = (Integer)condition.getValue();
				}
			}
		}
		
		ArrayList<Map> statistics = new ArrayList<Map>();
		Date today = new Date();
		Calendar kal = Calendar.getInstance();
		kal.setTime(today);
		for(int d=0; d<daysInPeriod; d++){
			// Calendar.getTime returns a new Date on each call, so changing start and end leaves
			// kal untouched; start becomes 00:00:00 and end 23:59:59 of kal's current day, and
			// then kal steps back one day.
			java.util.Date start = kal.getTime();
			start.setHours(0);
			start.setMinutes(0);
			start.setSeconds(0);
			java.util.Date end = kal.getTime();
			end.setHours(23);
			end.setMinutes(59);
			end.setSeconds(59);
			kal.add(Calendar.DATE, -1);
			
			Map dStat = new HashMap();
			for(Integer severity : SEVERITY_CODES){
				Integer logsFound = 0;

				// The copy is rebuilt for each severity from the original conditions, so date and
				// severity conditions from earlier passes never pile up.
				Collection<BaseFilterConditionDTO> newConditions = new ArrayList<BaseFilterConditionDTO>();
				if(conditions!=null)
					newConditions = new ArrayList<BaseFilterConditionDTO>(conditions);

				// The two date bounds are built with the condition arguments 2 and 3 as they
				// stand.
				BaseFilterConditionDTO filterStart = new BaseFilterConditionDTO("date", 2, start);
				BaseFilterConditionDTO filterStop = new BaseFilterConditionDTO("date", 3, end);
				newConditions.add(filterStart);
				newConditions.add(filterStop);

				if(isContainSeverity == false){
					newConditions.add(new BaseFilterConditionDTO("severity", 4, severity));
					filters.setFilterConditions(newConditions);
					logsFound = this.securityLogDAO.getCount(filters);
				}else if(severity.equals(severityValue)){
					filters.setFilterConditions(newConditions);
					logsFound = this.securityLogDAO.getCount(filters);
				}
				
				// Each day's map holds the eight severity names plus "date" set to that day's
				// start, so the result is seven maps of nine keys.
				dStat.put(SEVERITY_NAMES[severity], logsFound);
			}
			dStat.put("date", start);
			
			statistics.add(dStat);
		}
		
		return statistics;
	}
	
	@Override
	public ArrayList<Map> getIPStatistics(FilterSettingsDTO filters){
		if(filters == null){
			filters = new FilterSettingsDTO();
			filters.setFilterConditions(new ArrayList<BaseFilterConditionDTO>());
		}
		Integer size = 3;
		Collection<BaseFilterConditionDTO> conditions = filters.getFilterConditions();
		
		Boolean isContainIP = false;
		String ip = "";
		if(conditions!=null && conditions.size()>0){
			for(BaseFilterConditionDTO condition : conditions){
				if( condition.getDataField().compareTo("ip") == 0 ){
					isContainIP = true;
					// The value must be a String; when there are several ip conditions the last
					// one wins.
					ip = (String)condition.getValue();
				}
			}
		}

		ArrayList<Map> result = new ArrayList<Map>();
		if(isContainIP==false){
			//perform special query: the ip addresses with the highest logs number, with their log counts
			Collection<String[]> list = this.securityLogDAO.getLogIPList("ip", filters, size);
			if(list!=null && list.size()>0){
				// Each row is read as the ip at index 0 and its log count at index 1, which
				// Integer.valueOf must be able to parse.
				for(String[] ipLine : list){
					Map ipStat = new HashMap();
					ipStat.put("ip", ipLine[0]);
					ipStat.put("value", Integer.valueOf(ipLine[1]));
					// For each listed ip, eight more counts are made, one per severity, each from
					// a fresh copy of the original conditions plus that severity and that ip; e.g.
					// three rows cost 24 counts and give three maps of ten keys: ip, value and the
					// eight severity names.
					for(Integer severity : SEVERITY_CODES){
						Integer logsFound = 0;
						
						Collection<BaseFilterConditionDTO> newConditions = new ArrayList<BaseFilterConditionDTO>();
						if(conditions!=null)
							newConditions = new ArrayList<BaseFilterConditionDTO>(conditions);
		
						BaseFilterConditionDTO condition = new BaseFilterConditionDTO("severity", 4, severity);
						BaseFilterConditionDTO ipFilter = new BaseFilterConditionDTO("ip", 4, ipLine[0]);
						newConditions.add(condition);
						newConditions.add(ipFilter);
						filters.setFilterConditions(newConditions);
						logsFound = this.securityLogDAO.getCount(filters);
					
						ipStat.put(SEVERITY_NAMES[severity], logsFound);
					}
					result.add(ipStat);
				}
			}
			
		} else {
			//perform simple statistics query: how many issues for each severity security has with this ip?
			Integer numberOfLogs = this.securityLogDAO.getCount(filters);
			Map ipStat = new HashMap();
			ipStat.put("ip", ip);
			ipStat.put("value", numberOfLogs);
			for(Integer severity : SEVERITY_CODES){
				Integer logsFound = 0;
				
				Collection<BaseFilterConditionDTO> newConditions = new ArrayList<BaseFilterConditionDTO>();
				if(conditions!=null)
					newConditions = new ArrayList<BaseFilterConditionDTO>(conditions);
				
				// Only a severity condition is added, since the ip condition is already among the
				// copied conditions.
				BaseFilterConditionDTO severityFilter = new BaseFilterConditionDTO("severity", 4, severity);
				newConditions.add(severityFilter);
				filters.setFilterConditions(newConditions);

				logsFound = this.securityLogDAO.getCount(filters);
			
				ipStat.put(SEVERITY_NAMES[severity], logsFound);
			}
			
			// This path always returns a single map.
			result.add(ipStat);
			
		}
		return result;
	}
	
	
}
