/*
 * Records event-log entries and answers statistics queries over them. addEventLog links each entry
 * to an application row, found by name or created on first use. It then stamps the entry with the
 * current time, saves it and hands it to the producer. The statistics methods run one getCount
 * query per severity, and also per day or per IP. Before each count they copy the caller's filter
 * conditions, add extra ones and write the list back into the same FilterSettingsDTO, which
 * therefore changes. The DAOs and producer come in through setters and must be set before any
 * method that uses them.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eadministratorconsole.core.dao.EventLogApplicationDAO;
import com.brireria.eadministratorconsole.core.dao.EventLogDAO;
import com.brireria.eadministratorconsole.core.dto.EventLogApplicationDTO;
import com.brireria.eadministratorconsole.core.dto.EventLogDTO;
import com.brireria.eadministratorconsole.core.producer.impl.EventLogProducer;
import com.brireria.eadministratorconsole.core.service.EventServices;
import com.brireria.eadministratorconsole.model.EventLog;
import com.brireria.eadministratorconsole.model.EventLogApplication;
import com.brireria.eadministratorconsole.remote.service.RemoteEventLogService;
import com.brireria.eadministratorconsole.utils.PropertiesConfiguration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EventLogServiceImpl extends BaseServices implements EventServices, RemoteEventLogService {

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
     * Name given to an event's application when the DTO carries no application, or one whose name
     * is null.
     */
    public static final String UNDEFINED_APPLICATION_NAME = "undefined";

    /**
     * Indexed by severity code: position n holds the name for code n, so
     * SEVERITY_NAMES[CODE_WARNING] is "warning". The statistics methods rely on this when they
     * look up SEVERITY_NAMES[code].
     */
    public static final String[] SEVERITY_NAMES = new String[] { NAME_EMERGENCY, NAME_ALERT, NAME_CRITICAL, NAME_ERROR,
        NAME_WARNING, NAME_NOTICE, NAME_INFORMATIONAL, NAME_DEBUG };

    /**
     * The statistics methods iterate over this array, so its order (0 to 7) sets the order of rows
     * and keys in their results.
     */
    public static final Integer[] SEVERITY_CODES = new Integer[] { CODE_EMERGENCY, CODE_ALERT, CODE_CRITICAL,
        CODE_ERROR, CODE_WARNING, CODE_NOTICE, CODE_INFORMATIONAL, CODE_DEBUG };

    EventLogDAO eventLogDAO;
    EventLogApplicationDAO eventLogApplicationDAO;
    EventLogProducer eventLogProducer;

    public EventLogDAO getEventLogDAO() {
        return eventLogDAO;
    }

    public void setEventLogDAO(EventLogDAO eventLogDAO) {
        this.eventLogDAO = eventLogDAO;
    }

    @Override
    public void cleanEventLog(long eventLogID) {
    }

    @Override
    public void addEventLog(EventLogDTO dto) {

        // Both checks run before the lookup, so findByName always gets a non-null name. Events
        // with no application are grouped under the one "undefined" application row.
        if (dto.getApplication() == null) {
            dto.setApplication(new EventLogApplicationDTO());
            dto.getApplication().setName(UNDEFINED_APPLICATION_NAME);
        }

        if (dto.getApplication().getName() == null) {
            dto.getApplication().setName(UNDEFINED_APPLICATION_NAME);
        }

        EventLogApplicationDTO appDTO = dto.getApplication();
        EventLogApplication app = new EventLogApplication();

        if (appDTO != null) {
            EventLogApplication partnerFromDB = null;
            String hql = "from EventLogApplication logApplication where logApplication.name=?";
            // A failed lookup is rethrown; a new application row with this name is saved only when
            // none is found.
            try {
                partnerFromDB = (EventLogApplication) eventLogApplicationDAO.findByName(hql, appDTO.getName());
            } catch (Exception e) {
                throw new RuntimeException("Application lookup failed for name " + appDTO.getName(), e);
            }
            if (partnerFromDB == null) {
                // The new application is mapped from the DTO and saved. The object returned by
                // saveObject, not the mapped one, is what gets linked to the event.
                app = (EventLogApplication) getMapperIF().map(appDTO, EventLogApplication.class);
                partnerFromDB = (EventLogApplication) eventLogApplicationDAO.saveObject(app);
            }

            EventLog el = (EventLog) getMapperIF().map(dto, EventLog.class);
            el.setApplication(partnerFromDB);
            // The date is always set to the current time here, so any date carried by the DTO is
            // replaced.
            el.setDate(new Date());
            eventLogDAO.save(el);
            // The producer is called only after save returns, so if saving throws, nothing is
            // sent.
            eventLogProducer.send(el, 1, "");
        } else {
            eventLogDAO.save((EventLog) getMapperIF().map(dto, EventLog.class));
        }
    }

    @Override
    public Collection<EventLogDTO> getAllEvent() {

        // Loads every stored event and maps each to a DTO, with no filter or limit applied.
        return convertCollection(eventLogDAO.getAll(), EventLogDTO.class);
    }

    @Override
    public EventLogDTO getEventById(long id) {
        // The result of getById goes straight to the mapper, with no null check here.
        EventLog eventLog = (EventLog) eventLogDAO.getById(id);
        return ((EventLogDTO) getMapperIF().map(eventLog, EventLogDTO.class));
    }

    @Override
    public void clearAllEventLog(EventLogDTO dto) {
        Collection<EventLogDTO> collp = new ArrayList<EventLogDTO>();
        Collection<EventLogDTO> all = getAllEvent();
        // All stored events are loaded, mapped back to entities and deleted in one list call. dto
        // is then added through addEventLog, so it gets the same application handling and
        // timestamp as any other new event.
        eventLogDAO.deleteList(convertCollection(all, EventLog.class));
        addEventLog(dto);

    }

    public EventLogApplicationDAO getEventLogApplicationDAO() {
        return eventLogApplicationDAO;
    }

    public void setEventLogApplicationDAO(EventLogApplicationDAO eventLogApplicationDAO) {
        this.eventLogApplicationDAO = eventLogApplicationDAO;
    }

    public EventLogProducer getEventLogProducer() {
        return eventLogProducer;
    }

    public void setEventLogProducer(EventLogProducer eventLogProducer) {
        this.eventLogProducer = eventLogProducer;
    }

    /**
     * Return List of events applying filter configured in dto
     * 
     * @param dto
     *            DTO holding filter configuration
     */
    @Override
    public Collection<EventLogDTO> getFiltered(FilterSettingsDTO dto) {
        // All filtering is delegated to the DAO.
        return convertCollection(eventLogDAO.getFiltered(dto), EventLogDTO.class);
    }

    @Override
    public Collection getApplicationNames() {
        // Distinct values of the name property reached through each event's application, as the
        // DAO returns them.
        return eventLogDAO.getDistinctProperty("application.name");
    }

    @Override
    public void init() {
        // Only loads the languages list.
        PropertiesConfiguration.loadLanguagesList();
    }

    @Override
    public Integer getCount(FilterSettingsDTO dto) {
        logger.info("getCount : call");
        return eventLogDAO.getCount(dto);
    }

    @Override
    public void removeLogsByUser(String userName) {
        eventLogDAO.removeLogsByUser(userName);
    }

    @Override
    public ArrayList<Map> getSeverityStatistics(FilterSettingsDTO dto) {
        // A null dto is replaced by one with an empty condition list, so the loops below always
        // have a DTO to write conditions into.
        if (dto == null) {
            dto = new FilterSettingsDTO();
            dto.setFilterConditions(new ArrayList<BaseFilterConditionDTO>());
        }
        /*
         * If severity is already filtered, only the filtered severity gets a
         * count; otherwise every severity is counted separately
         */
        Collection<BaseFilterConditionDTO> conds = dto.getFilterConditions();
        Boolean sevFilter = false;
        Integer sev = CODE_ALERT;
        if (conds != null && conds.size() > 0) {
            for (BaseFilterConditionDTO cond : conds) {
                // If several conditions name "severity", the last one wins. Its value must be an
                // Integer or the cast throws ClassCastException. sev is read only when sevFilter
                // is true, so its CODE_ALERT default is never used.
                if (cond.getDataField().compareTo("severity") == 0) {
                    sevFilter = true;
                    sev = (Integer) cond.getValue();
                }
            }
        }
        ArrayList<Map> data = new ArrayList<Map>();
        // Example with no severity filter: eight getCount calls are made, each with the original
        // conditions plus one severity condition for codes 0 to 7, giving maps such as
        // {severity=error, value=12}. With a severity filter of 3, only the "error" map gets a
        // count, made with the caller's own conditions, and the other seven carry 0.
        for (Integer i : SEVERITY_CODES) {
            Integer x = 0;
            if (!sevFilter) {
                BaseFilterConditionDTO filter;
                filter = new BaseFilterConditionDTO("severity", 4, i);
                Collection<BaseFilterConditionDTO> filterList = new ArrayList<BaseFilterConditionDTO>();
                if (conds != null) {
                    // The copy starts from conds, the list captured before the loop. Each pass
                    // therefore holds the caller's conditions plus exactly one severity condition,
                    // instead of piling up severity conditions from earlier passes.
                    filterList = new ArrayList<BaseFilterConditionDTO>(conds);
                }
                filterList.add(filter);
                dto.setFilterConditions(filterList);
                x = this.eventLogDAO.getCount(dto);
            } else {
                if (i.equals(sev)) {
                    x = this.eventLogDAO.getCount(dto);
                }
            }
            Map map = new HashMap();
            map.put("severity", SEVERITY_NAMES[i]);
            map.put("value", x);
            data.add(map);
        }
        return data;
    }

    @Override
    public ArrayList<Map> getSeverityStatistics_lastWeek(FilterSettingsDTO dto) {

        if (dto == null) {
            dto = new FilterSettingsDTO();
            dto.setFilterConditions(new ArrayList<BaseFilterConditionDTO>());
        }
        boolean sevFilter = false;
        Integer sev = CODE_ALERT;
        // Number of days covered, today first.
        Integer i = 7;
        Collection<BaseFilterConditionDTO> conds = dto.getFilterConditions();
        if (conds != null && conds.size() > 0) {
            for (BaseFilterConditionDTO cond : conds) {
                if (cond.getDataField().compareTo("severity") == 0) {
                    sevFilter = true;
                    sev = (Integer) cond.getValue();
                }
            }
        }

        ArrayList<Map> data = new ArrayList<Map>();
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Each pass covers one calendar day because cal moves back one day at the end of the pass:
        // j=0 is today, j=1 is yesterday, and so on down to six days back.
        for (int j = 0; j < i; j++) {
            // cal.getTime returns a new Date on each call, so end and start can be changed without
            // moving cal. end becomes 00:00:00 and start 23:59:59 of the same day.
            Date end = cal.getTime();
            end.setHours(0);
            end.setMinutes(0);
            end.setSeconds(0);
            Date start = cal.getTime();
            start.setHours(23);
            start.setMinutes(59);
            start.setSeconds(59);
            cal.add(Calendar.DATE, -1);
            Map ds = new HashMap();
            for (Integer k : SEVERITY_CODES) {
                Integer x = 0;
                Collection<BaseFilterConditionDTO> filterList = new ArrayList<BaseFilterConditionDTO>();
                if (conds != null) {
                    filterList = new ArrayList<BaseFilterConditionDTO>(conds);
                }
                // end (the day's midnight) goes in a "date" condition with operator 2, and start
                // (23:59:59) goes in one with operator 3.
                BaseFilterConditionDTO dateStart =
                    new BaseFilterConditionDTO("date", 2, end);
                BaseFilterConditionDTO dateEnd =
                    new BaseFilterConditionDTO("date", 3, start);
                filterList.add(dateStart);
                filterList.add(dateEnd);

                // As in getSeverityStatistics, each severity is counted separately when there is
                // no severity filter. With a filter, only the filtered severity gets a count and
                // the others stay 0. The date conditions are built for every severity either way.
                if (!sevFilter) {
                    filterList.add(new BaseFilterConditionDTO("severity", 4, k));
                    dto.setFilterConditions(filterList);
                    x = this.eventLogDAO.getCount(dto);
                } else {
                    if (k.equals(sev)) {
                        dto.setFilterConditions(filterList);
                        x = this.eventLogDAO.getCount(dto);
                    }
                }
                ds.put(SEVERITY_NAMES[k], x);
            }
            // Each day map holds one key per severity name plus "date", set to that day's
            // midnight.
            ds.put("date", end);
            data.add(ds);
        }
        return data;

    }

    @Override
    public ArrayList<Map> getIPStatistics(FilterSettingsDTO dto) {
        if (dto == null) {
            dto = new FilterSettingsDTO();
            dto.setFilterConditions(new ArrayList<BaseFilterConditionDTO>());
        }
        // Passed as the third argument of getLogIPList.
        Integer i = 3;
        Collection<BaseFilterConditionDTO> conds = dto.getFilterConditions();

        // If IP is filtered, we don't care about top IPs, instead display data for the filtered IP.
        Boolean ipFilter = false;
        String ip = "";
        if (conds != null && conds.size() > 0) {
            for (BaseFilterConditionDTO cond : conds) {
                // If several conditions name "ip", the last one wins, and its value must be a
                // String.
                if (cond.getDataField().compareTo("ip") == 0) {
                    ipFilter = true;
                    ip = (String) cond.getValue();
                }
            }
        }

        ArrayList<Map> data = new ArrayList<Map>();
        if (ipFilter) {

            // One total count for the filtered IP goes under "value". Then come eight more counts,
            // each adding one severity condition to the caller's conditions, which already hold
            // the IP condition.
            Integer count = this.eventLogDAO.getCount(dto);
            Map map = new HashMap();
            map.put("ip", ip);
            map.put("value", count);
            for (Integer j : SEVERITY_CODES) {
                Integer x = 0;

                Collection<BaseFilterConditionDTO> filterList = new ArrayList<BaseFilterConditionDTO>();
                if (conds != null) {
                    filterList = new ArrayList<BaseFilterConditionDTO>(conds);
                }
                filterList.add(new BaseFilterConditionDTO("severity", 4, j));
                dto.setFilterConditions(filterList);

                x = this.eventLogDAO.getCount(dto);
                map.put(SEVERITY_NAMES[j], x);
            }

            data.add(map);

        } else {
            // Each row is read as a String array: element 0 is the IP and element 1 its count as
            // text. Integer.valueOf parses the count and throws NumberFormatException on
            // non-numeric text. Each IP then costs eight counts with a severity and an IP
            // condition added, so three rows mean 24 queries.
            Collection ipList = this.eventLogDAO.getLogIPList("ip", dto, i);
            if (ipList != null && ipList.size() > 0) {
                for (String[] res : (Collection<String[]>) ipList) {
                    Map map = new HashMap();
                    map.put("ip", res[0]);
                    map.put("value", Integer.valueOf(res[1]));
                    for (Integer j : SEVERITY_CODES) {
                        Integer x = 0;

                        Collection<BaseFilterConditionDTO> filterList = new ArrayList<BaseFilterConditionDTO>();
                        if (conds != null) {
                            filterList = new ArrayList<BaseFilterConditionDTO>(conds);
                        }
                        BaseFilterConditionDTO severityFilter =
                            new BaseFilterConditionDTO("severity", 4, j);
                        BaseFilterConditionDTO ipFilter2 =
                            new BaseFilterConditionDTO("ip", 4, res[0]);
                        filterList.add(severityFilter);
                        filterList.add(ipFilter2);
                        dto.setFilterConditions(filterList);
                        x = this.eventLogDAO.getCount(dto);
                        map.put(SEVERITY_NAMES[j], x);
                    }
                    data.add(map);
                }
            }
        }
        // Empty when there is no IP filter and getLogIPList returns null or no rows.
        return data;

    }

}
