package com.brireria.stubs.scheduler;

import java.beans.PropertyDescriptor;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.BeanUtils;

import com.brireria.core.dto.BaseFilterConditionDTO;
import com.brireria.core.dto.FilterSettingsDTO;
import com.brireria.eNmsWorkers.diagnostic.DiagnosticException;
import com.brireria.eadministratorconsole.remote.service.RemoteReportService;
import com.brireria.scheduling.event.Event;
import com.caucho.hessian.client.HessianProxyFactory;
import com.fenberen.bss.scheduler.dto.ActiveJobInfoDTO;
import com.fenberen.bss.scheduler.dto.CommandDefinitionDTO;
import com.fenberen.bss.scheduler.dto.CommandInfoDTO;
import com.fenberen.bss.scheduler.dto.CyclicEventDTO;
import com.fenberen.bss.scheduler.dto.DependentJobDefinitionDTO;
import com.fenberen.bss.scheduler.dto.HostInfoDTO;
import com.fenberen.bss.scheduler.dto.JobEnvItemDTO;
import com.fenberen.bss.scheduler.dto.JobGroupDTO;
import com.fenberen.bss.scheduler.dto.JobInfoDTO;
import com.fenberen.bss.scheduler.dto.JobRunInfoDTO;
import com.fenberen.bss.scheduler.dto.TriggerDefinitionDTO;
import com.fenberen.bss.scheduler.remote.SchedulingManager;

/**
 * Stand-in scheduler state for SchedulerStub (not part of the console): commands, hosts, job
 * groups, jobs and run records in memory. Jobs whose trigger comes due are run by a clock that
 * looks every second; a RUN_REPORT job calls RemoteReportService.generateReportNow(reportId) at
 * the serviceUrl of its environment, any other command is recorded as failed (the machines that
 * would run it are not here). Triggers: TriggerDefinitionDTO.RUN_ONCE at activeFrom, every N
 * minutes from activeFrom, daily every dayInterval days, weekly on dayOfWeek (Calendar's 1 =
 * Sunday), monthly on dayOfMonth every monthInterval months, monthly on the weekOfMonth-th
 * dayOfWeek; the time of day is the event's start time (else that of activeFrom); maxRepeatCount
 * (0: no limit) and activeTo end it.
 */
public class InMemorySchedulingManager implements SchedulingManager
{
	public static final String NORMAL = "NORMAL";
	public static final String PAUSED = "PAUSED";
	public static final String COMPLETE = "COMPLETE";

	private final Map<Integer, CommandDefinitionDTO> commands = new LinkedHashMap<Integer, CommandDefinitionDTO>();
	private final Map<Integer, HostInfoDTO> hosts = new LinkedHashMap<Integer, HostInfoDTO>();
	private final Map<String, JobGroupDTO> groups = new LinkedHashMap<String, JobGroupDTO>();
	private final Map<String, JobInfoDTO> jobs = new LinkedHashMap<String, JobInfoDTO>();
	private final Map<String, Integer> fireCounts = new HashMap<String, Integer>();
	private final List<JobRunInfoDTO> runs = new ArrayList<JobRunInfoDTO>();
	private final Map<String, ActiveJobInfoDTO> active = new LinkedHashMap<String, ActiveJobInfoDTO>();
	private int nextId = 1;
	private long nextRunId = 1;
	private ScheduledExecutorService clock;
	private ExecutorService workers;

	public InMemorySchedulingManager(String defaultHost)
	{
		HostInfoDTO host = new HostInfoDTO();
		host.setHost(defaultHost);
		host.setHostAddr("127.0.0.1");
		createHost(host);
	}

	private static String key(String name, String group)
	{
		return group + "." + name;
	}

	public synchronized void startScheduler()
	{
		if (clock != null)
			return;
		workers = Executors.newCachedThreadPool();
		clock = Executors.newSingleThreadScheduledExecutor();
		clock.scheduleWithFixedDelay(new Runnable()
		{
			public void run()
			{
				fireDueJobs();
			}
		}, 1, 1, TimeUnit.SECONDS);
	}

	public synchronized void stopScheduler()
	{
		if (clock == null)
			return;
		clock.shutdownNow();
		workers.shutdownNow();
		clock = null;
	}

	// Commands

	public synchronized List<CommandInfoDTO> getBatchCommands()
	{
		List<CommandInfoDTO> list = new ArrayList<CommandInfoDTO>();
		for (CommandDefinitionDTO c : commands.values())
		{
			CommandInfoDTO info = new CommandInfoDTO();
			info.setName(c.getName());
			info.setCommandClassName(c.getCommandClassName());
			info.setDescription(c.getDescription());
			list.add(info);
		}
		return list;
	}

	public synchronized CommandDefinitionDTO saveCommand(CommandDefinitionDTO command)
	{
		if (command.getId() == 0)
			command.setId(nextId++);
		else if (!commands.containsKey(command.getId()))
			throw new IllegalArgumentException("No command " + command.getId());
		commands.put(command.getId(), command);
		return command;
	}

	public synchronized void deleteCommand(CommandDefinitionDTO comDef)
	{
		commands.remove(comDef.getId());
	}

	public synchronized List<CommandDefinitionDTO> getCommands()
	{
		return new ArrayList<CommandDefinitionDTO>(commands.values());
	}

	public synchronized CommandDefinitionDTO getCommandById(int id)
	{
		return commands.get(id);
	}

	// Hosts

	public synchronized List<HostInfoDTO> getHosts()
	{
		return new ArrayList<HostInfoDTO>(hosts.values());
	}

	public synchronized HostInfoDTO getHostById(Long id)
	{
		return hosts.get(id.intValue());
	}

	public synchronized HostInfoDTO createHost(HostInfoDTO host)
	{
		for (HostInfoDTO h : hosts.values())
			if (h.getHost().equals(host.getHost()))
				throw new IllegalArgumentException("Host " + host.getHost() + " exists already");
		host.setId(nextId++);
		hosts.put(host.getId(), host);
		return host;
	}

	public synchronized HostInfoDTO updateHost(HostInfoDTO host)
	{
		if (!hosts.containsKey(host.getId()))
			throw new IllegalArgumentException("No host " + host.getId());
		hosts.put(host.getId(), host);
		return host;
	}

	public synchronized void deleteHost(HostInfoDTO host)
	{
		hosts.remove(host.getId());
	}

	// Groups

	public synchronized List<JobGroupDTO> getGroups()
	{
		return new ArrayList<JobGroupDTO>(groups.values());
	}

	public synchronized JobGroupDTO createGroup(JobGroupDTO groupDto)
	{
		if (groups.containsKey(groupDto.getName()))
			throw new IllegalArgumentException("Group " + groupDto.getName() + " exists already");
		groups.put(groupDto.getName(), groupDto);
		return groupDto;
	}

	public synchronized JobGroupDTO updateGroup(JobGroupDTO groupDto)
	{
		String old = groupDto.getOld_name() != null ? groupDto.getOld_name() : groupDto.getName();
		if (groups.remove(old) == null)
			throw new IllegalArgumentException("No group " + old);
		groups.put(groupDto.getName(), groupDto);
		if (!old.equals(groupDto.getName()))
			for (JobInfoDTO job : new ArrayList<JobInfoDTO>(jobs.values()))
				if (old.equals(job.getGroup()))
				{
					jobs.remove(key(job.getName(), old));
					job.setGroup(groupDto.getName());
					jobs.put(key(job.getName(), job.getGroup()), job);
				}
		return groupDto;
	}

	public synchronized void deleteGroup(JobGroupDTO groupDto)
	{
		for (JobInfoDTO job : jobs.values())
			if (groupDto.getName().equals(job.getGroup()))
				throw new IllegalArgumentException("Group " + groupDto.getName() + " still has jobs");
		groups.remove(groupDto.getName());
	}

	// Jobs

	public synchronized List<JobInfoDTO> getJobInfos()
	{
		return new ArrayList<JobInfoDTO>(jobs.values());
	}

	public synchronized JobInfoDTO getJobInfo(String jobName, String jobGroup)
	{
		return jobs.get(key(jobName, jobGroup));
	}

	public synchronized JobInfoDTO createJob(JobInfoDTO job)
	{
		if (jobs.containsKey(key(job.getName(), job.getGroup())))
			throw new IllegalArgumentException("Job " + key(job.getName(), job.getGroup()) + " exists already");
		checkHost(job);
		job.setStatus(NORMAL);
		fireCounts.put(key(job.getName(), job.getGroup()), 0);
		job.setNext_run(nextFire(job, null));
		jobs.put(key(job.getName(), job.getGroup()), job);
		return job;
	}

	public synchronized JobInfoDTO updateJob(JobInfoDTO job)
	{
		String oldKey = key(job.getOld_name() != null ? job.getOld_name() : job.getName(),
				job.getOld_group() != null ? job.getOld_group() : job.getGroup());
		JobInfoDTO old = jobs.remove(oldKey);
		if (old == null)
			throw new IllegalArgumentException("No job " + oldKey);
		checkHost(job);
		job.setStatus(old.getStatus());
		job.setLast_run(old.getLast_run());
		fireCounts.put(key(job.getName(), job.getGroup()), 0);
		job.setNext_run(nextFire(job, null));
		jobs.put(key(job.getName(), job.getGroup()), job);
		return job;
	}

	private void checkHost(JobInfoDTO job)
	{
		for (HostInfoDTO h : hosts.values())
			if (h.getHost().equals(job.getHost()))
				return;
		throw new IllegalArgumentException("No host " + job.getHost());
	}

	private JobInfoDTO existing(JobInfoDTO job)
	{
		JobInfoDTO stored = jobs.get(key(job.getName(), job.getGroup()));
		if (stored == null)
			throw new IllegalArgumentException("No job " + key(job.getName(), job.getGroup()));
		return stored;
	}

	public synchronized void pauseJob(JobInfoDTO job)
	{
		existing(job).setStatus(PAUSED);
	}

	public synchronized void resumeJob(JobInfoDTO job)
	{
		JobInfoDTO stored = existing(job);
		if (PAUSED.equals(stored.getStatus()))
			stored.setStatus(NORMAL);
	}

	public synchronized void deleteJob(JobInfoDTO job)
	{
		existing(job);
		jobs.remove(key(job.getName(), job.getGroup()));
		fireCounts.remove(key(job.getName(), job.getGroup()));
	}

	public synchronized String jobStatus(JobInfoDTO job) throws DiagnosticException
	{
		JobInfoDTO stored = jobs.get(key(job.getName(), job.getGroup()));
		if (stored == null)
			throw new DiagnosticException("No job " + key(job.getName(), job.getGroup()));
		return stored.getStatus();
	}

	public void AddDependantJob(DependentJobDefinitionDTO dependentJobDefinitionDTO)
	{
		throw new UnsupportedOperationException("Dependent jobs are not kept by this stand-in");
	}

	public void RemoveDependantJob(DependentJobDefinitionDTO dependentJobDefinitionDTO)
	{
		throw new UnsupportedOperationException("Dependent jobs are not kept by this stand-in");
	}

	// Runs

	public synchronized Collection<JobRunInfoDTO> getJobRunInfos()
	{
		return new ArrayList<JobRunInfoDTO>(runs);
	}

	public synchronized Collection<ActiveJobInfoDTO> getActiveJobs()
	{
		return new ArrayList<ActiveJobInfoDTO>(active.values());
	}

	public synchronized Collection<JobRunInfoDTO> getJobRunInfosForJob(String jobName, String groupName)
	{
		List<JobRunInfoDTO> list = new ArrayList<JobRunInfoDTO>();
		for (JobRunInfoDTO run : runs)
			if (run.getJobName().equals(jobName) && run.getJobGroup().equals(groupName))
				list.add(run);
		return list;
	}

	public synchronized Collection<JobRunInfoDTO> getFiltered(final FilterSettingsDTO settings)
	{
		List<JobRunInfoDTO> list = matching(settings);
		if (settings.getSortBy() != null)
			Collections.sort(list, new Comparator<JobRunInfoDTO>()
			{
				@SuppressWarnings({ "unchecked", "rawtypes" })
				public int compare(JobRunInfoDTO a, JobRunInfoDTO b)
				{
					Comparable x = (Comparable) property(a, settings.getSortBy());
					Comparable y = (Comparable) property(b, settings.getSortBy());
					int c = x == null ? (y == null ? 0 : -1) : (y == null ? 1 : x.compareTo(y));
					return settings.isSortAsc() ? c : -c;
				}
			});
		int from = settings.getFirstResult() == null ? 0 : Math.min(settings.getFirstResult(), list.size());
		int to = settings.getMaxResults() == null ? list.size() : Math.min(list.size(), from + settings.getMaxResults());
		return new ArrayList<JobRunInfoDTO>(list.subList(from, to));
	}

	public synchronized Integer getCount(FilterSettingsDTO settings)
	{
		return matching(settings).size();
	}

	public synchronized Integer deleteOldJobsRunInfos(Integer howOld)
	{
		long limit = System.currentTimeMillis() - howOld * 24L * 3600 * 1000;
		int count = 0;
		for (Iterator<JobRunInfoDTO> it = runs.iterator(); it.hasNext();)
			if (it.next().getStartTime().getTime() < limit)
			{
				it.remove();
				count++;
			}
		return count;
	}

	private List<JobRunInfoDTO> matching(FilterSettingsDTO settings)
	{
		List<JobRunInfoDTO> list = new ArrayList<JobRunInfoDTO>();
		for (JobRunInfoDTO run : runs)
		{
			boolean ok = true;
			if (settings != null && settings.getFilterConditions() != null)
				for (BaseFilterConditionDTO condition : settings.getFilterConditions())
					ok &= matches(property(run, condition.getDataField()), condition);
			if (ok)
				list.add(run);
		}
		return list;
	}

	private static Object property(Object bean, String name)
	{
		PropertyDescriptor pd = BeanUtils.getPropertyDescriptor(bean.getClass(), name);
		if (pd == null)
			throw new IllegalArgumentException("No field " + name);
		try
		{
			return pd.getReadMethod().invoke(bean);
		}
		catch (Exception e)
		{
			throw new IllegalStateException(e);
		}
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static boolean matches(Object value, BaseFilterConditionDTO condition)
	{
		Object wanted = condition.getValue();
		switch (condition.getOperator())
		{
		case BaseFilterConditionDTO.IS_NULL:
			return value == null;
		case BaseFilterConditionDTO.IS_NOT_NULL:
			return value != null;
		case BaseFilterConditionDTO.EQ:
			return value != null && value.toString().equals(String.valueOf(wanted));
		case BaseFilterConditionDTO.NO_EQ:
			return value == null || !value.toString().equals(String.valueOf(wanted));
		case BaseFilterConditionDTO.STRING_CONTAINS:
			return value != null && value.toString().toLowerCase().contains(String.valueOf(wanted).toLowerCase());
		case BaseFilterConditionDTO.GT:
		case BaseFilterConditionDTO.LT:
		case BaseFilterConditionDTO.GT_OR_EQ:
		case BaseFilterConditionDTO.LT_OR_EQ:
			if (value == null)
				return false;
			int c = ((Comparable) value).compareTo(wanted);
			return condition.getOperator() == BaseFilterConditionDTO.GT ? c > 0
					: condition.getOperator() == BaseFilterConditionDTO.LT ? c < 0
					: condition.getOperator() == BaseFilterConditionDTO.GT_OR_EQ ? c >= 0 : c <= 0;
		default:
			throw new UnsupportedOperationException("Filter operator " + condition.getOperator());
		}
	}

	// The clock

	private void fireDueJobs()
	{
		Date now = new Date();
		List<JobInfoDTO> due = new ArrayList<JobInfoDTO>();
		synchronized (this)
		{
			for (JobInfoDTO job : jobs.values())
				if (NORMAL.equals(job.getStatus()) && job.getNext_run() != null && !job.getNext_run().after(now))
				{
					String key = key(job.getName(), job.getGroup());
					fireCounts.put(key, fireCounts.get(key) + 1);
					job.setLast_run(now);
					job.setNext_run(nextFire(job, job.getNext_run()));
					if (job.getNext_run() == null)
						job.setStatus(COMPLETE);
					due.add(job);
				}
		}
		for (final JobInfoDTO job : due)
			workers.execute(new Runnable()
			{
				public void run()
				{
					runJob(job);
				}
			});
	}

	private void runJob(JobInfoDTO job)
	{
		String key = key(job.getName(), job.getGroup());
		JobRunInfoDTO run = new JobRunInfoDTO();
		ActiveJobInfoDTO running = new ActiveJobInfoDTO();
		synchronized (this)
		{
			run.setId(nextRunId++);
			run.setJobName(job.getName());
			run.setJobGroup(job.getGroup());
			run.setHost(job.getHost());
			run.setStartTime(new Date());
			running.setJobName(job.getName());
			running.setJobGroup(job.getGroup());
			running.setHost(job.getHost());
			running.setStartTime(run.getStartTime());
			active.put(key, running);
		}
		try
		{
			if (!"RUN_REPORT".equals(job.getCommand()))
				throw new UnsupportedOperationException("Command " + job.getCommand() + " is not run by this stand-in");
			RemoteReportService service = (RemoteReportService) new HessianProxyFactory().create(
					RemoteReportService.class, env(job, "serviceUrl"));
			run.setResult(service.generateReportNow(Long.valueOf(env(job, "reportId"))));
			run.setStatus("COMPLETED");
		}
		catch (Throwable e)
		{
			run.setStatus("FAILED");
			run.setResult(String.valueOf(e));
		}
		synchronized (this)
		{
			run.setStopTime(new Date());
			runs.add(run);
			active.remove(key);
		}
	}

	private static String env(JobInfoDTO job, String name)
	{
		if (job.getEnvArray() != null)
			for (JobEnvItemDTO item : job.getEnvArray())
				if (name.equals(item.getName()))
					return item.getValue();
		throw new IllegalArgumentException("Job " + job.getName() + " has no " + name + " in its environment");
	}

	/**
	 * The first time the job's trigger fires after the given one (null: its first time), or null
	 * when it fires no more.
	 */
	private Date nextFire(JobInfoDTO job, Date after)
	{
		TriggerDefinitionDTO t = job.getComplexTrigger();
		if (t == null)
			return null;
		Integer count = fireCounts.get(key(job.getName(), job.getGroup()));
		if (t.getMaxRepeatCount() > 0 && count != null && count >= t.getMaxRepeatCount())
			return null;
		Date from = t.getActiveFrom() != null ? t.getActiveFrom() : new Date();
		Date next = null;
		switch (t.getRepeatPolicy())
		{
		case TriggerDefinitionDTO.RUN_ONCE:
			next = after == null ? at(from, startTime(t)) : null;
			break;
		case TriggerDefinitionDTO.RUN_EVERY_NN_MINUTES:
			next = after == null ? at(from, startTime(t))
					: new Date(after.getTime() + Math.max(1, t.getRepeatPolicyMinutesCount()) * 60000L);
			break;
		default:
			next = nextDay(t, from, after);
		}
		if (next != null && t.getActiveTo() != null && next.after(t.getActiveTo()))
			return null;
		return next;
	}

	private static Event.Time startTime(TriggerDefinitionDTO t)
	{
		CyclicEventDTO e = t.getRepeatPolicy() == TriggerDefinitionDTO.RUN_DAILY ? t.getDailyEvent()
				: t.getRepeatPolicy() == TriggerDefinitionDTO.RUN_WEEKLY ? t.getWeeklyEvent()
				: t.getRepeatPolicy() >= TriggerDefinitionDTO.RUN_MONTHLY ? t.getMonthlyEvent() : null;
		if (e != null && e.getStartTime() != null)
			return e.getStartTime();
		return t.getEvent() != null ? t.getEvent().getStartTime() : null;
	}

	/** The day of date at the given time of day (none: date itself). */
	private static Date at(Date date, Event.Time time)
	{
		if (time == null)
			return date;
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, time.getHour());
		c.set(Calendar.MINUTE, time.getMinute());
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** The calendar kinds: the first matching day from activeFrom on whose time is after 'after' and activeFrom. */
	private static Date nextDay(TriggerDefinitionDTO t, Date from, Date after)
	{
		Event.Time time = startTime(t);
		Calendar start = Calendar.getInstance();
		start.setTime(at(from, time));
		Calendar day = (Calendar) start.clone();
		for (int i = 0; i < 366 * 5; i++, day.add(Calendar.DAY_OF_MONTH, 1))
		{
			Date candidate = day.getTime();
			if (candidate.before(from) || (after != null && !candidate.after(after)))
				continue;
			int months = (day.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + day.get(Calendar.MONTH) - start.get(Calendar.MONTH);
			boolean match;
			switch (t.getRepeatPolicy())
			{
			case TriggerDefinitionDTO.RUN_DAILY:
				match = i % Math.max(1, t.getDailyEvent() == null ? 1 : t.getDailyEvent().getDayInterval()) == 0;
				break;
			case TriggerDefinitionDTO.RUN_WEEKLY:
				match = day.get(Calendar.DAY_OF_WEEK) == t.getDayOfWeek();
				break;
			case TriggerDefinitionDTO.RUN_MONTHLY:
				match = day.get(Calendar.DAY_OF_MONTH) == t.getMonthlyEvent().getDayOfMonth()
						&& months % Math.max(1, t.getMonthlyEvent().getMonthInterval()) == 0;
				break;
			case TriggerDefinitionDTO.RUN_MONTHLY_COMPLEX:
				match = day.get(Calendar.DAY_OF_WEEK) == t.getDayOfWeek()
						&& day.get(Calendar.DAY_OF_WEEK_IN_MONTH) == t.getWeekOfMonth()
						&& months % Math.max(1, t.getMonthlyEvent() == null ? 1 : t.getMonthlyEvent().getMonthInterval()) == 0;
				break;
			default:
				throw new IllegalArgumentException("Repeat policy " + t.getRepeatPolicy());
			}
			if (match)
				return candidate;
		}
		return null;
	}
}
