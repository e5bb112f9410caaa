/*
 * Manages report templates: it maps them between persistence entities and DTOs, validates and
 * compiles their JRXML, checks category rights before saving or deleting, and writes compiled
 * .jasper files and subreport JRXML under the configured subreport directory. saveTemplate
 * compiles to a temporary file, persists the template, copies the compiled file to
 * subreportDir/<name>.jasper, rewrites subreportDir/<id>/ and compiles the subreports. Importing a
 * zip package builds one helper per top-level folder and merges each template whose version is
 * newer or not yet stored, creating missing category paths. It then builds system report
 * definitions from the package's descriptors. Each .jasper and subreport file target passes
 * through resolveInside, so subreportDir must be set before any save or import.
 */
package com.brireria.eadministratorconsole.core.service.impl;

import com.brireria.commons.updater.reports.ReportDescriptor;
import com.brireria.commons.updater.reports.ReportParameterDescriptor;
import com.brireria.eadministratorconsole.core.dao.ReportDefinitionDAO;
import com.brireria.eadministratorconsole.core.dao.ReportTemplateDAO;
import com.brireria.eadministratorconsole.core.dto.AcConnectionRegistryDTO;
import com.brireria.eadministratorconsole.mediator.validation.MediatorValidator;
import com.brireria.eadministratorconsole.model.ReportDefinition;
import com.brireria.eadministratorconsole.model.ReportTemplate;
import com.brireria.eadministratorconsole.model.Subreport;
import com.brireria.eadministratorconsole.remote.service.AcConnectionRegistryService;
import com.brireria.eadministratorconsole.utils.TemplatePackageHelper;
import com.brireria.reporting.SimpleJasperReportsGenerator;
import com.brireria.reports.OutputFormatEnum;
import com.brireria.reports.ReportCategoryService;
import com.brireria.reports.ReportServices;
import com.brireria.reports.ReportTemplateService;
import com.brireria.reports.dto.ReportCategoryDTO;
import com.brireria.reports.dto.ReportDefinitionDTO;
import com.brireria.reports.dto.ReportParameterDTO;
import com.brireria.reports.dto.ReportTemplateDTO;
import com.brireria.reports.dto.SubreportDTO;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.xml.JRXmlLoader;

import org.apache.activemq.util.ByteArrayInputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;

public class ReportTemplateServiceImpl extends BaseServices implements
		ReportTemplateService {

	/**
	 * Applied to every report definition populated here, through setConn_db_timeout.
	 */
	private static int DEFAULT_DATABASE_TIMEOUT = 60;

	@Autowired
	private ReportTemplateDAO templateDAO;

	@Autowired
	private ReportCategoryService categoryService;

	@Autowired
	private AcConnectionRegistryService connectionRegistry;

	@Autowired
	private ReportDefinitionDAO reportDefinitionDAO;

	@Autowired
	private ReportServices reportService;

	/**
	 * Root folder for compiled .jasper files and per-template subreport folders, set through
	 * setSubreportDir and used as the containment base for resolveInside.
	 */
	private String subreportDir;

	/**
	 * gets all templates
	 */
	@Override
	public Collection<ReportTemplateDTO> getAll() {
		// Any failure, checked or not, is logged and rethrown wrapped in RuntimeException, so
		// callers see only unchecked exceptions.
		try {
			Collection<ReportTemplate> list = templateDAO.getAll();
			return convertCollection(list, ReportTemplateDTO.class);
		} catch (Throwable e) {
			logger.error(e, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * gets template by id
	 */
	@Override
	public ReportTemplateDTO getById(long id) {
		// Returns null when no template has the id rather than throwing.
		ReportTemplateDTO dto = null;
		ReportTemplate template = templateDAO.getById(id);
		if (template != null) {
			dto = (ReportTemplateDTO) getMapperIF().map(template, ReportTemplateDTO.class);
		}
		return dto;
	}

	/**
	 * updates / inserts changed template
	 */
	@Override
	public ReportTemplateDTO saveTemplate(ReportTemplateDTO dto) {
		// Declared outside the try so the finally block can delete the temporary compiled file
		// whichever way the method exits.
		File file = null;
		try {
			// The mediator is validated only when non-blank, and a validation failure propagates
			// as the validator throws it.
			if (StringUtils.isNotBlank(dto.getMediatorFile())) {
				MediatorValidator.validate(dto.getMediatorFile());
			}
			try {
				// Compiling here both validates the JRXML and produces the .jasper file later
				// copied into subreportDir. Any parse or compile failure becomes one localizable
				// message key, and the original cause is dropped.
				file = File.createTempFile("report", ".jasper");
				JasperCompileManager.compileReportToFile(JRXmlLoader
						.load(new ByteArrayInputStream(dto.getTemplateFile()
								.getBytes(Charset.forName("UTF-8")))), file.getAbsolutePath());
			} catch (Exception e) {
				throw new RuntimeException(
						"auto_localize:reportTemplate.templateFile.validationFailed");
			}

			// For an update (non-zero id), rights are first checked against the category the
			// template has in storage, so a user cannot move a template out of a category they may
			// not modify.
			if (dto != null && dto.getId() != 0) {
				ReportTemplate existingTemplate = templateDAO.getById(dto
						.getId());
				ReportTemplateDTO existingDto = (ReportTemplateDTO) getMapperIF().map(
						existingTemplate, ReportTemplateDTO.class);
				// The loaded entity is detached from the session before a separately mapped
				// instance with the same id is saved.
				templateDAO.evictFromSession(existingTemplate);
				ReportCategoryDTO category = existingDto.getCategory();
				if (category == null) {
					logger.debug("save: no category assigned to template name="
							+ dto.getTemplateName());
				} else {
					if (category.getId() != 0) {
						// if user has no rights throws security error
						if (!categoryService.checkUserRights(category)) {
							throw new SecurityException(
									"User has no rights to modify this category due to report category / user group configuration.");
						}
					} else {
						// A stored template whose category has id 0 has that category validated as
						// new instead of rights-checked.
						categoryService.validateNewCategory(category);
					}
				}
			}
			// Then the requested category is checked: an existing one (non-zero id) needs user
			// rights on itself, a new one needs rights on its parent if it has one, and a new root
			// category passes with no check.
			ReportCategoryDTO category = dto.getCategory();
			if (category == null) {
				logger.debug("save: no category assigned to template name="
						+ dto.getTemplateName());
			} else {
				if (category.getId() != 0) {
					// if user has no rights throws security error
					if (!categoryService.checkUserRights(category)) {
						throw new SecurityException(
								"User has no rights to modify this category due to report category / user group configuration.");
					}
				} else if (category.getParent() != null) {
					// if user has no rights to parent throws security error
					if (!categoryService.checkUserRights(category.getParent())) {
						throw new SecurityException(
								"User has no rights to modify parent category due to report category / user group configuration.");
					}
				}
			}

			// Persistence runs before the filesystem writes, so a failure while writing or
			// compiling subreports is thrown after saveObject has run.
			ReportTemplate objectToSave = (ReportTemplate) getMapperIF().map(dto,
					ReportTemplate.class);
			ReportTemplate savedObject = templateDAO.saveObject(objectToSave);
			ReportTemplateDTO templateDTO = (ReportTemplateDTO) getMapperIF().map(savedObject,
					ReportTemplateDTO.class);
			// The .jasper copy is named after the template, while subreports go to a folder named
			// by the saved id, so both must follow the save.
			saveReportToFileSystem(savedObject, file);
			saveSubreportsToFilesystem(savedObject);
			try {
				// Compiles the JRXML just written under subreportDir/<id>/. A subreport failure
				// maps to the same message key as a main template failure.
				SimpleJasperReportsGenerator.compileSubreports(savedObject,
						this.subreportDir);
			} catch (SimpleJasperReportsGenerator.SubreportGenerationException e) {
				throw new RuntimeException(
						"auto_localize:reportTemplate.templateFile.validationFailed");
			}
			return templateDTO;
		} catch (SecurityException e) {
			logger.error(e, e);
			throw e;
		} catch (RuntimeException e) {
			logger.error(e, e);
			throw e;
		} catch (Throwable e) {
			logger.error(e, e);
			throw new RuntimeException(e);
		} finally {
			// Runs on every exit. deleteQuietly accepts null, which is what file holds when
			// createTempFile itself failed.
			FileUtils.deleteQuietly(file);
		}
	}

	/**
	 * Compose path of compiled .jasper file and copy created file to this place
	 * 
	 * @param template
	 *            template whose name determines the target file
	 * @param file
	 *            compiled .jasper file to copy
	 */
	private void saveReportToFileSystem(ReportTemplate template, File file) throws IOException {
		// Example: subreportDir /reports and name sales give /reports/sales.jasper. A name whose
		// .. segments resolve outside /reports makes resolveInside throw IOException before
		// anything is written.
		String filepath = this.subreportDir + File.separator + template.getTemplateName() + ".jasper";
		File targetFile = resolveInside(this.subreportDir + File.separator, filepath);
		File parent = new File(targetFile.getParent());
		// mkdirs lets a name with separators, such as team/sales, land in a nested folder. Its
		// result is not checked, so a failure here shows up only when the copy fails.
		parent.mkdirs();
		targetFile.createNewFile();
		FileUtils.copyFile(file, targetFile);
	}

	@Override
	public void removeTemplates(Collection<ReportTemplateDTO> collection) {
		// A null collection skips every check and goes straight to deleteList.
		if (collection != null) {

			for (ReportTemplateDTO dto : collection) {
				// Every template is checked before any is deleted, so one blocked template aborts
				// the whole batch. A template still referenced by report definitions throws with
				// the key ReportTemplateWithDefinition.
				ReportTemplate t = templateDAO.getById(dto.getId());
				if (t.getDefinitions() != null && t.getDefinitions().size() > 0) {
					throw new RuntimeException("ReportTemplateWithDefinition");
				}

				ReportTemplateDTO templateDTO = (ReportTemplateDTO) getMapperIF().map(t,
						ReportTemplateDTO.class);
				// Rights are checked against the stored category, not the one in the passed DTO.
				templateDAO.evictFromSession(t);
				ReportCategoryDTO category = templateDTO.getCategory();
				if (category == null) {
					logger.debug("delete: no category assigned to template name="
							+ dto.getTemplateName());
				} else {
					// if user has no rights throws security error
					if (!categoryService.checkUserRights(category)) {
						throw new SecurityException(
								"User has no rights to delete template "
										+ dto.getTemplateName()
										+ " due to report category / user group configuration.");
					}
				}
			}
		}
		// The delete works on the passed DTOs converted to entities, not on the instances loaded
		// above.
		templateDAO
				.deleteList(convertCollection(collection, ReportTemplate.class));
	}

	public String getSubreportDir() {
		return subreportDir;
	}

	/**
	 * returns the file for the given path, provided it lies inside the given
	 * base directory
	 */
	private File resolveInside(String baseDir, String filepath) throws IOException {
		// Both sides are canonicalized, so .. segments and symbolic links are resolved before
		// comparing. The added trailing separator keeps a sibling such as /reportsX from passing
		// as inside /reports. Example: base /reports and path /reports/../etc/x give /etc/x, which
		// does not start with /reports/ and throws. The base folder itself also fails.
		String basePath = new File(baseDir).getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		File target = new File(filepath);
		if (!target.getCanonicalPath().startsWith(basePath)) {
			throw new IOException("File path is outside of the report directory: " + filepath);
		}
		return target;
	}

	public void setSubreportDir(String subreportDir) {
		this.subreportDir = subreportDir;
	}

	private void saveSubreportsToFilesystem(ReportTemplate template)
			throws IOException {
		// Subreports live in a folder named by the template id, for example /reports/42/. The
		// folder is deleted first so that subreports removed from the template do not stay on
		// disk.
		String filepath = this.subreportDir + File.separator
				+ template.getId() + File.separator;
		File parent = new File(filepath);
		if (parent.exists()) {
			FileUtils.deleteDirectory(parent);
		}
		if (template.getSubreports() != null && !template.getSubreports().isEmpty()) {
			for (Subreport subreport : template.getSubreports()) {
				String fullFilepath = filepath + subreport.getName();
				// A name without the suffix gets it appended, so header becomes header.jrxml. A
				// name may contain separators, and resolveInside keeps the result inside the id
				// folder.
				if (!StringUtils.endsWith(fullFilepath, ".jrxml")) {
					fullFilepath += ".jrxml";
				}
				File targetFile = resolveInside(filepath, fullFilepath);
				File targetParent = new File(targetFile.getParent());
				targetParent.mkdirs();
				// The file is created even when the subreport has no content, which leaves an
				// empty file on disk together with the warning below.
				FileOutputStream fos = new FileOutputStream(targetFile);
				if (subreport.getTemplateFile() != null) {
					fos.write(subreport.getTemplateFile().getBytes(Charset.forName("UTF-8")));
				} else {
					logger.warn("Empty file [" + subreport.getName() + "] passed as a subreport of report template Id=" + template.getId() + ", name=" + template.getTemplateName() + ".");
				}
				fos.close();
			}
		}
	}

	@Override
	/**
	 * This method extracts data from zip
	 */
	public void addTemplateFromPackage(byte[] file) {
		try {
			// Each top-level folder in the zip is one template, named after the folder. It holds
			// the main JRXML, subreport JRXMLs, mediator.xml, a .properties file and
			// definition.xml. A folder's entry must come before its files, because files whose
			// folder has not been seen yet are skipped.
			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(
					file));
			ZipEntry en = null;
			Map<String, TemplatePackageHelper> templatesMap = new HashMap<String, TemplatePackageHelper>();
			while ((en = zis.getNextEntry()) != null) {
				if (en.isDirectory()) {
					// Only top-level folder entries register a template. For sales/ the first
					// slash is the last character. sales/sub/ has an earlier slash and is skipped,
					// and a name with no slash gives -1 and is skipped too.
					if (en.getName().indexOf('/') < en.getName().length() - 1) {
						continue;
					}
					TemplatePackageHelper packageHelper = new TemplatePackageHelper(
							en.getName().replace("/", ""));
					templatesMap.put(packageHelper.getTemplateName(),
							packageHelper);
					packageHelper.setTemplateSubreports(new HashMap<String, String>());
				} else {
					// Files are routed by their first path segment to the helper registered for
					// that folder.
					TemplatePackageHelper helper = templatesMap.get(en.getName()
							.split("/")[0]);
					if (helper == null) {
						continue;
					}
					// Branch order matters: the main-template test runs before the general .jrxml
					// test, so any other .jrxml file becomes a subreport. A later entry with the
					// same key replaces an earlier one.
					if (en.getName().endsWith(helper + ".jrxml")) {
						helper.setTemplateContent(getDataFromZip(zis));
					} else if (en.getName().endsWith(".jrxml")) {
						// Nested paths are flattened to the file name, so sub/a.jrxml and
						// b/a.jrxml both become the key a.jrxml.
						String path = getFileName(en.getName());
						String content = getDataFromZip(zis);
						helper.getTemplateSubreports().put(path, content);
					} else if (en.getName().endsWith("mediator.xml")) {
						helper.setTemplateMediator(getDataFromZip(zis));
					} else if (en.getName().endsWith(helper + ".properties")) {
						helper.readProperties(getDataFromZip(zis));
					} else if (en.getName().endsWith("definition.xml")) {
						helper.readDefinition(getDataFromZip(zis));
					}
				}
			}
			zis.close();
			// A template is imported when nothing with its name and system flag is stored, or when
			// the package version is newer per isNewerVersion. Otherwise the template and its
			// report definitions are skipped.
			for (TemplatePackageHelper helper : templatesMap.values()) {
				ReportTemplateDTO dto = getByNameAndSystemFlag(
						helper.getTemplateName(), helper.isSystemTemplate());
				if (dto == null || isNewerVersion(helper.getReportVersion(), dto.getReportVersion())) {

					if (dto == null) {
						dto = new ReportTemplateDTO();
					}
					dto.setTemplateName(helper.getTemplateName());
					// in case of getting package category will be build from
					// folders
					dto.setCategory(makeCategoryIfNecessary(helper
							.getCategory()));
					// A format from the package must match an OutputFormatEnum constant exactly,
					// or valueOf throws and the whole import fails.
					if (helper.getOutputFormat() != null) {
						dto.setOutputFormat(OutputFormatEnum.valueOf(helper
								.getOutputFormat()));
					} else {
						dto.setOutputFormat(OutputFormatEnum.PDF); // by default
																	// PDF
					}
					dto.setDescription(helper.getDescription());
					dto.setSystemTemplate(helper.isSystemTemplate());
					dto.setTemplateFile(helper.getTemplateContent());
					dto.setMediatorFile(helper.getTemplateMediator());
					dto.setReportVersion(helper.getReportVersion());
					// Subreports are rebuilt from the package alone, so a reused stored DTO loses
					// any subreport the package does not contain.
					dto.setSubreports(new HashSet<SubreportDTO>());
					for (Map.Entry<String, String> entry : helper.getTemplateSubreports().entrySet()) {
						SubreportDTO subreport = new SubreportDTO();
						subreport.setName(entry.getKey());
						subreport.setTemplateFile(entry.getValue());
						subreport.setTemplate(dto);
						dto.getSubreports().add(subreport);
					}
					// mergeTemplate is used instead of saveTemplate, so the rights and mediator
					// checks there do not run for imports. It still compiles the JRXML and writes
					// the files.
					mergeTemplate(dto);

					// Flushing and then clearing the session pushes the merged template to the
					// database and drops cached entities before the definition lookups that
					// follow.
					templateDAO.sessionFlush();
					templateDAO.clearSession();

					// Definitions are built with acceptNullDataSource true, so an unregistered
					// data source or connection parameter does not abort the import. A blank data
					// source name still throws.
					for (ReportDescriptor reportDescriptor : helper.getReportDefinitions()) {
						populateReportDefinition(reportDescriptor, true);
					}
				}
			}
		} catch (Throwable e) {
			// Any failure, including one partway through the template loop, is wrapped. Templates
			// merged before it are not undone here.
			logger.error(e, e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Compares dot-separated numeric parts from left to right: "1.2.10" against existing "1.2.9"
	 * is true, and equal versions give false. A blank version on either side counts as newer. Only
	 * as many parts as both versions have are compared, so "1.2.1" against "1.2" and "1.2"
	 * against "1.2.1" give false. A non-numeric part throws NumberFormatException.
	 */
	private boolean isNewerVersion(String reportNewVersion,
			String reportExistingVersion) {
		if (!StringUtils.isBlank(reportExistingVersion) && !StringUtils.isBlank(reportNewVersion)) {
			String[] newParts = reportNewVersion.split("\\.");
			String[] existingParts = reportExistingVersion.split("\\.");
			for (int i = 0; i < existingParts.length && i < newParts.length; i++) {
				if (Long.parseLong(existingParts[i]) < Long.parseLong(newParts[i])) {
					return true;
				}
				if (Long.parseLong(existingParts[i]) > Long.parseLong(newParts[i])) {
					return false;
				}
			}
			return false;
		}
		return true;
	}

	/**
	 * selects template by name and system flag (if flag set to false then all
	 * not system templates would be selected)
	 */
	@Override
	public ReportTemplateDTO getByNameAndSystemFlag(String templateName,
			boolean isSystemTemplate) {
		ReportTemplateDTO dto = null;
		ReportTemplate template = templateDAO.getByNameAndSystemFlag(
				templateName, isSystemTemplate);
		if (template != null) {
			dto = (ReportTemplateDTO) getMapperIF().map(template, ReportTemplateDTO.class);
		}
		return dto;
	}

	/**
	 * this method get category by name and parent (in base of parent check this
	 * is right category). Service checks all levels of category (cause full
	 * path is string with separators.
	 * 
	 * @param category
	 *            category path with levels separated by backslashes
	 * @return category of the last level
	 */
	private ReportCategoryDTO makeCategoryIfNecessary(String category) {
		// Walks the path one level at a time. For Finance\Monthly it finds or creates Finance,
		// then finds or creates Monthly under it, and returns Monthly. The path must not be null.
		ReportCategoryDTO result = null;
		ReportCategoryDTO parentCategory = null;

		// split input string to get catefories names
		String[] categoryList = category.split("\\\\");

		for (int i = 0; i < categoryList.length; i++) {
			if (parentCategory == null) {
				// The first level is looked up by name alone. parentMismatch then rejects a match
				// that has a parent, so a root level only reuses a root category.
				result = categoryService.getCategoryByName(categoryList[i]);
			} else {
				result = categoryService.getCategoryByNameAndParentId(
						categoryList[i], parentCategory.getId());
			}
			// if nothing has been found or it is attached to another parent
			if (result == null || parentMismatch(result, parentCategory)) {
				// create new one
				ReportCategoryDTO newCategory = new ReportCategoryDTO();
				newCategory.setName(categoryList[i]);
				if (parentCategory != null) {
					newCategory.setParent(parentCategory);
					if (parentCategory.getChildren() == null) {
						parentCategory.setChildren(new HashSet<ReportCategoryDTO>());
					}
					parentCategory.getChildren().add(newCategory);
				}
				// The DTO returned by saveCategory becomes the parent of the next level, so later
				// lookups use its stored id.
				result = categoryService.saveCategory(newCategory);
			}
			parentCategory = result;
		}
		return result;
	}

	/**
	 * determines if given parent is equal to parent in category
	 * 
	 * @param category
	 *            category to check
	 * @param parentCategory
	 *            parent category to check
	 * @return true if the parents differ
	 */
	private boolean parentMismatch(ReportCategoryDTO category,
			ReportCategoryDTO parentCategory) {
		// Example: parent ids 5 and 5 give false, 5 and 7 give true, and one side null with the
		// other set gives true.
		boolean mismatch = false;
		if (category.getParent() == null && parentCategory == null) {
			mismatch = false;
		} else if (category.getParent() == null && parentCategory != null) {
			mismatch = true;
		} else if (category.getParent() != null && parentCategory == null) {
			mismatch = true;
		} else if (category.getParent().getId() != parentCategory.getId()) {
			mismatch = true;
		}
		return mismatch;
	}

	/**
	 * returns the last path segment, or a random name if there is none
	 */
	private String getFileName(String name) {
		// StringUtils.split drops empty segments, so trailing or doubled slashes do not yield an
		// empty name. Only an empty name or one made only of slashes falls back to ten random
		// letters.
		String[] arr = StringUtils.split(name, '/');
		if (arr.length > 0) {
			return arr[arr.length - 1];
		} else {
			return RandomStringUtils.random(10, true, false);
		}
	}

	/**
	 * reads the current zip entry as a string
	 * 
	 * @param zis
	 * @throws IOException
	 */
	private String getDataFromZip(ZipInputStream zis) throws IOException {
		String str = null;
		// Reads the current entry to its end, decoded as UTF-8.
		StringWriter writer = new StringWriter();
		// Does not close the stream, leaving it ready for the next getNextEntry call.
		IOUtils.copy(zis, writer, "UTF-8");
		str = writer.toString();
		return str;
	}

	/**
	 * selects template by name
	 */
	@Override
	@Deprecated
	public ReportTemplateDTO getByName(String templateName) {
		// Looks up by name alone, unlike getByNameAndSystemFlag, and returns null when nothing
		// matches.
		ReportTemplateDTO dto = null;
		ReportTemplate template = templateDAO.getByName(templateName);
		if (template != null) {
			dto = (ReportTemplateDTO) getMapperIF().map(template, ReportTemplateDTO.class);
		}
		return dto;
	}

	/**
	 * updates / inserts changed template with merge operation
	 * 
	 * @param template
	 *            template to save
	 * @return merged object
	 */
	private ReportTemplateDTO mergeTemplate(ReportTemplateDTO template) {
		try {
			ReportTemplate objectToSave = (ReportTemplate) getMapperIF().map(template,
					ReportTemplate.class);
			ReportTemplate savedObject = templateDAO.merge(objectToSave);
			ReportTemplateDTO templateDTO = (ReportTemplateDTO) getMapperIF().map(savedObject,
					ReportTemplateDTO.class);
			// The old .jasper is deleted and the JRXML is then compiled straight to its final
			// path, so a compile failure leaves no compiled file for that name.
			File file = resolveInside(this.subreportDir + File.separator,
					this.subreportDir + File.separator + templateDTO.getTemplateName() + ".jasper");
			if (file.exists()) {
				file.delete();
			}
			File targetParent = new File(file.getParent());
			targetParent.mkdirs();
			JasperCompileManager.compileReportToFile(JRXmlLoader
					.load(new ByteArrayInputStream(templateDTO.getTemplateFile()
							.getBytes(Charset.forName("UTF-8")))), file.getAbsolutePath());
			// Subreport JRXML is written here but, unlike in saveTemplate, not compiled.
			saveSubreportsToFilesystem(savedObject);
			return templateDTO;
		} catch (Throwable e) {
			logger.error(e, e);
			throw new RuntimeException(e);
		}
	}

	@Override
	public void populateReportDefinition(ReportDefinitionDTO definition,
			AcConnectionRegistryDTO connection) {
		// Required parts are checked outermost first, so the first missing piece decides the
		// message: definition name, template name, an existing system template, connection name,
		// then a registered connection.
		if (definition != null && !StringUtils.isBlank(definition.getName())) {
			ReportTemplateDTO template = definition.getReportTemplate();
			if (template != null && !StringUtils.isBlank(template.getTemplateName())) {
				// Only system templates are matched, whatever flag the passed template carries.
				ReportTemplateDTO existingTemplate = getByNameAndSystemFlag(template.getTemplateName(), true);
				if (existingTemplate != null) {
					if (connection != null && !StringUtils.isBlank(connection.getConnectionName())) {
						AcConnectionRegistryDTO existingConnection = connectionRegistry.get(connection.getConnectionName());
						if (existingConnection != null) {
							ReportDefinitionDTO existingDefinition = null;
							// A stored system definition with the same name is updated in place;
							// otherwise the passed DTO is saved as a new one. When updating, only
							// the template and connection fields below are taken, so the other
							// fields of the passed definition are ignored.
							ReportDefinition def = reportDefinitionDAO.getByNameAndSystemFlag(definition.getName(), true);
							if (def != null) {
								existingDefinition = (ReportDefinitionDTO) getMapperIF().map(def, ReportDefinitionDTO.class);
							} else {
								existingDefinition = definition;
							}
							existingDefinition.setReportTemplate(existingTemplate);
							// Connection details are copied field by field from the registry entry
							// into the definition.
							existingDefinition.setConn_db_type(existingConnection.getJdbcDriverClass());
							existingDefinition.setConn_string(existingConnection.getDatabaseUrl());
							existingDefinition.setConn_db_user(existingConnection.getDatabaseUser());
							existingDefinition.setConn_db_pass(existingConnection.getDatabasePassword());
							existingDefinition.setConn_db_timeout(DEFAULT_DATABASE_TIMEOUT);
							existingDefinition.setConn_name(existingConnection.getConnectionName());
							existingDefinition.setSystemDefinition(true);
							reportService.saveReport(existingDefinition);
						} else {
							throw new RuntimeException("Connection not found");
						}
					} else {
						throw new RuntimeException("Connection name is required");
					}
				} else {
					throw new RuntimeException("Report template not found");
				}
			} else {
				throw new RuntimeException("Report template name is required");
			}
		} else {
			throw new RuntimeException("Report defitnition name is required");
		}
	}

	/**
	 * Builds or updates a system report definition from a package descriptor. With
	 * acceptNullDataSource true, an unregistered data source leaves the connection fields as they
	 * were instead of throwing, but a blank data source name is still rejected.
	 */
	private void populateReportDefinition(ReportDescriptor reportDefinition,
			boolean acceptNullDataSource) {
		if (reportDefinition != null && !StringUtils.isBlank(reportDefinition.getName())) {
			if (!StringUtils.isBlank(reportDefinition.getTemplateName())) {
				ReportTemplateDTO existingTemplate = getByNameAndSystemFlag(reportDefinition.getTemplateName(), true);
				if (existingTemplate != null) {
					if (!StringUtils.isBlank(reportDefinition.getDataSourceName())) {
						AcConnectionRegistryDTO existingConnection = connectionRegistry.get(reportDefinition.getDataSourceName());
						if (existingConnection != null || acceptNullDataSource) {
							// Starts from a fresh DTO and switches to the stored system definition
							// of the same name if there is one. Name, description and template are
							// then overwritten from the descriptor.
							ReportDefinitionDTO existingDefinition = new ReportDefinitionDTO();
							ReportDefinition def = reportDefinitionDAO.getByNameAndSystemFlag(reportDefinition.getName(), true);
							if (def != null) {
								existingDefinition = (ReportDefinitionDTO) getMapperIF().map(def, ReportDefinitionDTO.class);
							}
							existingDefinition.setName(reportDefinition.getName());
							existingDefinition.setDescription(reportDefinition.getDescription());
							existingDefinition.setReportTemplate(existingTemplate);
							// Connection fields are overwritten only when the registry entry
							// exists, so an updated definition keeps its earlier connection when
							// the data source is missing.
							if (existingConnection != null) {
								existingDefinition.setConn_db_type(existingConnection.getJdbcDriverClass());
								existingDefinition.setConn_string(existingConnection.getDatabaseUrl());
								existingDefinition.setConn_db_user(existingConnection.getDatabaseUser());
								existingDefinition.setConn_db_pass(existingConnection.getDatabasePassword());
								existingDefinition.setConn_name(existingConnection.getConnectionName());
							}
							existingDefinition.setConn_db_timeout(DEFAULT_DATABASE_TIMEOUT);
							existingDefinition.setSystemDefinition(true);
							// Parameters are merged by name: matching ones are updated, new ones
							// are added, and stored ones absent from the descriptor stay. A
							// descriptor with no parameters clears them all.
							if (reportDefinition.getReportParameters() != null && !reportDefinition.getReportParameters().isEmpty()) {
								if (existingDefinition.getParameters() == null) {
									existingDefinition.setParameters(new HashSet<ReportParameterDTO>());
								}
								for (ReportParameterDescriptor param : reportDefinition.getReportParameters()) {
									if (param.getName() != null && !param.getName().isEmpty()) {
										if (param.getType() != null && !param.getType().isEmpty()) {
											ReportParameterDTO existingParam = null;
											for (ReportParameterDTO rp : existingDefinition.getParameters()) {
												if (rp.getParameterName().equals(param.getName())) {
													existingParam = rp;
													break;
												}
											}
											if (existingParam == null) {
												existingParam = new ReportParameterDTO();
											}
											existingParam.setParameterName(param.getName());
											existingParam.setParameterType(param.getType());
											// A java.sql.Connection parameter takes its value from
											// the named registry entry as five fields, each
											// followed by a semicolon:
											// driver;url;user;password;name;. An unknown name
											// throws only when acceptNullDataSource is false.
											if (param.getType().equals(Connection.class.getName())) {
												if (param.getValue() != null) {
													AcConnectionRegistryDTO connectionRegistryDTO = connectionRegistry.get(param.getValue());
													if (connectionRegistryDTO != null) {
														existingParam.setParameterValue(String.format("%s;%s;%s;%s;%s;",connectionRegistryDTO.getJdbcDriverClass(), connectionRegistryDTO.getDatabaseUrl(), connectionRegistryDTO.getDatabaseUser(),connectionRegistryDTO.getDatabasePassword(),connectionRegistryDTO.getConnectionName()));
													} else {
														if (!acceptNullDataSource) {
															throw new RuntimeException(String.format("Connection '%s' not found in AC connection registry.", param.getValue()));
														}
													}
												}
											}
											// The descriptor value is used only when nothing has
											// set one. A stored parameter that already holds a
											// value keeps it, so a non-connection value from the
											// descriptor does not replace it.
											if (existingParam.getParameterValue() == null) {
												existingParam.setParameterValue(param.getValue());
											}
											// The check relies on ReportParameterDTO equality, so
											// a parameter found in the set above is not added a
											// second time.
											if (!existingDefinition.getParameters().contains(existingParam)) {
												existingDefinition.getParameters().add(existingParam);
											}
										} else {
											logger.warn("Parameter type is null or empty. Parameter will not be populated. Parameter name: " + param.getName());
										}
									} else {
										logger.warn("Parameter name is null or empty. Parameter will not be populated.");
									}
								}
							} else {
								if (existingDefinition.getParameters() != null && !existingDefinition.getParameters().isEmpty()) {
									existingDefinition.getParameters().clear();
								}
							}
							// has_params is derived from the final set, so it is true only when at
							// least one parameter remains.
							existingDefinition.setHas_params(existingDefinition.getParameters() != null && !existingDefinition.getParameters().isEmpty());
							reportService.saveReport(existingDefinition);
						} else {
							throw new RuntimeException("Connection not found");
						}
					} else {
						throw new RuntimeException("Data source name is required");
					}
				} else {
					throw new RuntimeException("Report template not found");
				}
			} else {
				throw new RuntimeException("Report template name is required");
			}
		} else {
			throw new RuntimeException("Report defitnition name is required");
		}
	}

	/**
	 * Public entry point with acceptNullDataSource false, so an unregistered data source or
	 * connection parameter throws.
	 */
	public void populateReportDefinition(ReportDescriptor reportDefinition) {
		populateReportDefinition(reportDefinition, false);
	}
}
