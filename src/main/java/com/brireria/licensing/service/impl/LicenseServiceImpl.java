/*
 * Stores, checks and reports licenses. importLicense Base64-decodes license text and builds a
 * License entity in one of two forms: a hardware license (a "license_content" property checked
 * through the hardware license manager) or a software license (plain properties plus an RSA
 * signature). It sets the entity's status from isValid and saves it through the DAO. Lookups go
 * through findMostAppropriateLicense, which picks the best license for a feature and records the
 * first rejection reason in the shared fields missingLicenseParameter and wrongLicense; the
 * consume methods clear those fields and then report shortfalls per feature. The DAO, key store
 * settings, passwords and public key must be set through the setters before any import or
 * validation.
 */
package com.brireria.licensing.service.impl;

import com.brireria.commons.license.HardwareLicenseManager;
import com.brireria.commons.license.LicenseParamImpl;
import com.brireria.commons.license.LicenseRequest;
import com.brireria.commons.license.LicenseUtils;
import com.brireria.commons.updater.utils.OssBssLicense;
import com.brireria.licensing.client.dto.LicenseHelperDTO;
import com.brireria.licensing.dao.LicenseDAO;
import com.brireria.licensing.dto.LicenseDTO;
import com.brireria.licensing.model.License;
import com.brireria.licensing.remote.RemoteLicenseService;
import com.brireria.licensing.service.LicenseService;

import de.schlichtherle.license.LicenseContent;
import de.schlichtherle.util.ObfuscatedString;

import java.io.StringReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.codec.binary.Base64;

/**
 * All collaborators and secrets come in through setters, and the instance keeps mutable state
 * between calls: the shared license manager, the uid map and the failure-reason fields.
 */
public class LicenseServiceImpl extends BaseService implements LicenseService, RemoteLicenseService {

    /**
     * Key of property in Schlichterle license.
     */
    public static String LICENSE_HARDWARE_ID_KEY = "LICENSE_CONTENT_HARDWARE_ID";
    /**
     * Key of property in Schlichterle license.
     */
    public static String LICENSE_GUID_KEY = "LICENSE_CONTENT_GUID";
    /**
     * Key of property in Schlichterle license.
     */
    public static String LICENSE_CONTENT_COUNT_KEY = "LICENSE_CONTENT_COUNT";
    /**
     * Key of property in Schlichterle license.
     */
    public static String LICENSE_CONTENT_EXPIRY_DATE_KEY = "LICENSE_CONTENT_EXPIRY_DATE";
    /**
     * Key of property in Schlichterle license.
     */
    public static String LICENSE_CONTENT_FEATURE_KEY = "LICENSE_CONTENT_FEATURE";
    /**
     * Key of property in Schlichterle license.
     */
    public static String LICENSE_CONTENT_ENCRYPTED_KEY = "LICENSE_CONTENT_ENCRYPTED";
    /**
     * Key of property in Schlichterle license.
     */
    public static String LICENSE_CONTENT_DESCRIPTION_KEY = "LICENSE_CONTENT_DESCRIPTION";

    /**
     * Key of property in Schlichterle license.
     */
    public static String LICENSE_CONTENT_VERSION_KEY = "LICENSE_CONTENT_VERSION";

    /**
     * License subject.
     */
    public static String DEFAULT_LICENSE_SUBJECT = "OSS_BSS_LICENSE";

    /**
     * DAO for licenses.
     */
    private LicenseDAO licenseDAO;

    /**
     * Password used to unscramble cipher algorithm.
     */
    private long[] cipherPassword;
    /**
     * Keystore password.
     */
    private long[] keyStorePassword;
    /**
     * Alias of the key entry in keyStore; it is passed with keyStore to each LicenseParamImpl
     * built for hardware licenses.
     */
    private String keyStoreAlias;
    /**
     * Keystore with certificates used to verify signature.
     */
    private String keyStore;

    /**
     * Object used to verify Schlichterle keys.
     */
    private HardwareLicenseManager hlm = new HardwareLicenseManager();

    /**
     * Map of licenses imported in this session.
     */
    private HashMap<String, LicenseDTO> uidMap = new HashMap<>();

    /**
     * Object used to verify digital signatures.
     */
    private PublicKey publicKey;


    /*
     * Status codes stored in missingLicenseParameter after license counting.
     */
    private static String LICENSE_EXPIRY_DATE = "LICENSE_EXPIRY_DATE";
    /**
     * Each of these codes names the reason a candidate license was rejected, and is stored in
     * missingLicenseParameter.
     */
    private static String LICENSE_VERIFITY_KEY = "LICENSE_VERIFITY_KEY";
    private static String LICENSE_VERSION = "LICENSE_VERSION";
    private static String LICENSE_COUNT = "LICENSE_COUNT";
    /**
     * Used only in the helper report, for a feature whose lookup produced no license at all.
     */
    private static String LICENSE_NOT_LOADED_OR_NOT_EXISTS = "LICENSE_NOT_LOADED_OR_NOT_EXISTS";

    /**
     * An empty string means no reason has been recorded. getByFeature leaves this field as it was
     * after the lookup, so the value carries into later calls until a consume method clears it.
     */
    private String missingLicenseParameter = "";
    /**
     * Set to true once a reason is recorded, so that later rejections do not overwrite the first
     * reason or the fallback license.
     */
    private boolean wrongLicense = false;

    @Override
    public void deleteLicense(LicenseDTO dto) {
        logger.debug(" - start");
        // The delete is given the entity that the mapper builds from the DTO, not one loaded from
        // the DAO.
        License l = (License) this.getMapperIF().map(dto, License.class);
        this.licenseDAO.delete(l);
    }

    @Override
    public Collection<LicenseDTO> getAll() {
        logger.debug(" - start");
        Collection<License> result = licenseDAO.getAll();

        // Returns null rather than an empty collection when nothing is stored, so callers must
        // check for null.
        if (result == null || result.isEmpty()) {
            return null;
        }

        return convertCollection(result, LicenseDTO.class);
    }

    @Override
    public LicenseDTO getByFeature(String feature) {
        // With a null version, every license that declares a version is rejected in
        // findMostAppropriateLicense, so only licenses without a version can match.
        return this.getByFeature(feature, null);
    }

    @Override
    public LicenseDTO getByFeature(String feature, String version) {
        logger.debug(" - start");

        // The result can be the invalid fallback license, so a non-null DTO does not mean the
        // license is usable; the reason is left in missingLicenseParameter.
        License result = findMostAppropriateLicense(feature, version);

        LicenseDTO retValue = null;
        if (result != null) {
            retValue = (LicenseDTO) this.getMapperIF().map(result, LicenseDTO.class);
        }

        return retValue;
    }

    /**
     * Picks the valid license with the highest count for the feature; if none is valid,
     * the first invalid one found is returned.
     */
    private License findMostAppropriateLicense(String feature, String version) {
        // Each candidate goes through the checks in this order: expiry, then signature, then
        // version; only candidates that pass all three compete on count.
        Collection<License> versionNotMachedLicenses = licenseDAO.getByFeature(feature);
        License result = null;
        License invalidLicenseResult = null;
        for (License currentLicense : versionNotMachedLicenses) {
            // Expiry is checked against the current time before the signature, so an expired
            // license is never verified.
            if (currentLicense.getExpiryDate().before(new Date())) {
                // If wrongLicense is already true, for example from an earlier call, neither the
                // reason nor the fallback license is recorded here.
                if (!wrongLicense) {
                    missingLicenseParameter = LICENSE_EXPIRY_DATE;
                    wrongLicense = true;
                    invalidLicenseResult = currentLicense;
                }
                continue;
            }

            boolean valid;
            // isValid reconfigures the shared license manager for hardware licenses, so each
            // candidate check replaces the manager's parameters.
            valid = isValid(currentLicense);

            if (!valid) {
                if (!wrongLicense) {
                    missingLicenseParameter = LICENSE_VERIFITY_KEY;
                    wrongLicense = true;
                    invalidLicenseResult = currentLicense;
                }
                continue;
            }
            // A null or empty license version accepts any requested version. Otherwise the
            // requested version must match the license version used as a regular expression: a
            // license version "2\..*" accepts "2.5", and a null request never matches.
            if (!((currentLicense.getVersion() == null) || (currentLicense.getVersion().length() == 0))) {
                if (version == null || !version.matches(currentLicense.getVersion())) {
                    if (!wrongLicense) {
                        missingLicenseParameter = LICENSE_VERSION;
                        wrongLicense = true;
                        invalidLicenseResult = currentLicense;
                    }
                    continue;
                }
            }
            // The first candidate that passes all checks becomes the current best.
            if (result == null) {
                result = currentLicense;
                continue;
            }
            /* two licences of same feature */
            if (result.getCount() < currentLicense.getCount()) { /* pick max */
                result = currentLicense;
            }
        }
        // A usable license clears any reason recorded while scanning the other candidates.
        if (result != null) {
            wrongLicense = false;
            missingLicenseParameter = "";
        }
        // Fallback: the first rejected license is returned and wrongLicense is reset, but
        // missingLicenseParameter keeps its reason, so callers can tell the fallback apart by a
        // non-empty reason.
        if (result == null && invalidLicenseResult != null) {
            result = invalidLicenseResult;
            wrongLicense = false;
        }
        return result;
    }

    @Override
    public LicenseDTO getById(long id) {
        logger.debug(" - start");

        // Yields null when no license has this id.
        License result = licenseDAO.getById(id);

        LicenseDTO retValue = null;
        if (result != null) {
            retValue = (LicenseDTO) this.getMapperIF().map(result, LicenseDTO.class);
        }

        return retValue;
    }


    /**
     *
     * @param licenseText
     *            - license content in BASE64
     * @return imported license
     * @throws Exception
     */
    public LicenseDTO importLicense(String licenseText) throws Exception {
        logger.debug(" - start");

        // Decoded bytes become a String in the platform default charset.
        byte[] bytes = Base64.decodeBase64(licenseText.getBytes());

        String xmllicense = new String(bytes);

        logger.debug("installing license\n" + xmllicense);

        Properties lProps2 = new Properties();
        // This first parse is only used to detect the "license_content" property that marks a
        // hardware license.
        lProps2.load(new StringReader(xmllicense));

        logger.debug("properties loaded");

        /* it can be a hardware licence */
        String hw_license = lProps2.getProperty("license_content");

        logger.debug("hw_license  : " + hw_license);

        License licenseEntity = new License();

        // Hardware branch: the license fields come from the signed content that the manager
        // verifies, not from the outer properties.
        if (hw_license != null) { // if hw_license
            logger.debug("hardware license detected");

            // Parameters are rebuilt on every import, and hlm is also used by isValid, so its
            // configuration is replaced each time.
            LicenseParamImpl lParams = new LicenseParamImpl(new ObfuscatedString(cipherPassword).toString(),
                    keyStoreAlias, null, new ObfuscatedString(keyStorePassword).toString(), keyStore,
                    DEFAULT_LICENSE_SUBJECT, this.getClass());
            hlm.setLicenseParam(lParams);

            // A failed install throws here, before anything is saved.
            boolean installed = hlm.install(hw_license);

            if (installed) {
                logger.debug("hardware license installed with HML ");
            } else {
                throw new Exception("Could not verify hardware license: hardware signature invalid.");
            }
            // The verified content's extra properties carry the license fields; a missing count or
            // expiry property makes parsing throw, and the import fails.
            LicenseContent lcont = hlm.verify();
            logger.debug("hardware license verified");
            Properties props = (Properties) lcont.getExtra();
            Long count = new Long((String) props.get(LICENSE_CONTENT_COUNT_KEY));
            String guid = (String) props.get(LICENSE_GUID_KEY);
            String hwId = (String) props.get(LICENSE_HARDWARE_ID_KEY);
            // Expiry is parsed with the same shared date format that isValid uses, so the two
            // compare consistently.
            Date expDate = OssBssLicense.getDateFormat().parse(props.getProperty(LICENSE_CONTENT_EXPIRY_DATE_KEY));
            String description = (String) props.get(LICENSE_CONTENT_DESCRIPTION_KEY);
            String feature = (String) props.get(LICENSE_CONTENT_FEATURE_KEY);
            String version = props.getProperty(LICENSE_CONTENT_VERSION_KEY);

            logger.debug("properties read from the license");

            // The raw content is stored so that isValid can re-verify through the hardware path
            // later; a null encrypted value marks the absence of a software signature.
            licenseEntity.setContent(hw_license);
            licenseEntity.setCount(count);
            licenseEntity.setGuid(guid);
            licenseEntity.setDescription(description);
            licenseEntity.setExpiryDate(expDate);
            licenseEntity.setFeature(feature);
            licenseEntity.setHardwareId(hwId);
            licenseEntity.setEncrypted(null);
            licenseEntity.setImportedOn(new Date());
            licenseEntity.setVersion(version);
        } else {
            // Software license
            Properties lProps = new Properties();

            // base64 needs '\\' to be double escaped before loading
            xmllicense = xmllicense.replace("\\", "\\\\");

            lProps.load(new StringReader(xmllicense));

            logger.debug("properties loaded");

            // The returned value is discarded.
            lProps.getProperty("license_content");

            String feature = lProps.getProperty("feature");
            String count = lProps.getProperty("count");
            String guid = lProps.getProperty("guid");

            String expDate = lProps.getProperty("expiry_date");
            String encrypted = lProps.getProperty("signature");
            String description = lProps.getProperty("description");
            String hwId = lProps.getProperty("hardwareId");
            // When the property is absent the version stays empty, which
            // findMostAppropriateLicense treats as accepting any version.
            String version="";
            if(lProps.containsKey("version"))
                version = lProps.getProperty("version");

            logger.debug("data extracted");

            logger.debug("feature     : " + feature);
            logger.debug("count       : " + count);
            logger.debug("guid        : " + guid);
            logger.debug("expiry_date : " + expDate);
            logger.debug("encrypted   : " + encrypted);
            logger.debug("description : " + description);
            logger.debug("hw_id       : " + hwId);
            logger.info("Version: "+version);

            // A null content makes isValid take the signature path for this entity.
            licenseEntity.setContent(null);
            // A missing or non-numeric count makes parseLong throw, and the exception leaves the
            // method before the save.
            licenseEntity.setCount(Long.parseLong(count));
            licenseEntity.setDescription(description);
            licenseEntity.setExpiryDate(OssBssLicense.getDateFormat().parse(expDate));
            licenseEntity.setFeature(feature);
            licenseEntity.setEncrypted(encrypted);
            licenseEntity.setGuid(guid);
            licenseEntity.setHardwareId(hwId);
            licenseEntity.setVersion(version);
            licenseEntity.setImportedOn(new Date());
        }

        // Licenses that fail verification are still saved, with status 0; verified ones get status
        // 1.
        if (isValid(licenseEntity)) {
            logger.debug("License verified, setting status to enabled");
            licenseEntity.setLicenseStatus(1L);
        } else {
            logger.warn("License not verified, setting status to disabled");
            licenseEntity.setLicenseStatus(0L);
        }

        logger.debug("license entity configured");
        // The entity returned by the DAO, not the local one, is mapped to the result.
        licenseEntity = licenseDAO.saveObject(licenseEntity);
        logger.debug("license saved");

        LicenseDTO result = (LicenseDTO) this.getMapperIF().map(licenseEntity, LicenseDTO.class);

        return result;
    }

    /**
     * @param licenseDAO
     *            - Data Access Object
     */
    public void setLicenseDAO(LicenseDAO licenseDAO) {
        this.licenseDAO = licenseDAO;
    }

    /**
     * @return - Data Access Object
     */
    public LicenseDAO getLicenseDAO() {
        return this.licenseDAO;
    }

    /**
     * @param cipherPassword
     *            - the cipher password
     */
    public void setCipherPassword(long[] cipherPassword) {
        // The array is kept as given and turned into a String only where a LicenseParamImpl or
        // LicenseRequest is built.
        this.cipherPassword = cipherPassword;
    }

    /**
     * @param keyStorePassword
     *            - password used to unscramble keystore password.
     */
    public void setKeyStorePassword(long[] keyStorePassword) {
        // Converted to a String in the same way, and only when hardware-license parameters are
        // built.
        this.keyStorePassword = keyStorePassword;
    }

    public void setKeyStoreAlias(String keyStoreAlias) {

        this.keyStoreAlias = keyStoreAlias;
    }

    /**
     * @param keyStore
     *            - keystore file name.
     */
    public void setKeyStore(String keyStore) {
        this.keyStore = keyStore;
    }

    /**
     * Set up publicKey field.
     *
     * @param encodedKey - Public key in String to instantiate Publkc key in publicKey field.
     *
     */
    public void setPublicKey(final String encodedKey) {
        // Any failure is logged and leaves publicKey null; isValid then cannot verify software
        // licenses and returns false for them.
        try {
            logger.debug("using publicKey=>" + encodedKey+"<");
            // Expects a Base64 X.509 (SubjectPublicKeyInfo) encoding of an RSA key.
            final KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            final X509EncodedKeySpec rsakeySpec = new X509EncodedKeySpec(Base64.decodeBase64(encodedKey.getBytes()));
            publicKey = keyFactory.generatePublic(rsakeySpec);
        } catch (Throwable t) {
            logger.error(t, t);
            publicKey = null;
        }
    }

    @Override
    public LicenseDTO getGeneratedLicense(String uid) {
        logger.debug("start");

        // Only licenses imported through the two-argument importLicense on this instance are held
        // here, in memory; an unknown uid gives null.
        LicenseDTO lic = uidMap.get(uid);

        logger.debug(lic);

        return lic;
    }

    @Override
    public void importLicense(String base64Text, String uid) throws Exception {
        logger.debug("start");
        // If the import throws, nothing is stored under uid; a repeated uid replaces the earlier
        // entry.
        LicenseDTO result = importLicense(base64Text);

        uidMap.put(uid, result);

        logger.debug("done");
    }

    @Override
    public LicenseDTO updateLicense(LicenseDTO licenseDTO) {
        logger.debug("start");

        // Only the status is taken from the DTO; the other DTO fields are ignored.
        License lic = this.licenseDAO.getById(licenseDTO.getId());

        // An expired license is returned unchanged and not saved.
        if (lic.getExpiryDate().after(new Date())) {
            lic.setLicenseStatus(licenseDTO.getLicenseStatus());
            lic = this.licenseDAO.saveObject(lic);
        }

        LicenseDTO result = (LicenseDTO) this.getMapperIF().map(lic, LicenseDTO.class);

        logger.debug("done");

        return result;
    }

    @Override
    public String makeLicenseRequest() {
        logger.debug("start");

        String retVal = "";

        try {
            Properties subjprops = new Properties();
            // Same value as DEFAULT_LICENSE_SUBJECT.
            subjprops.put("SEC_SUBJECT", "OSS_BSS_LICENSE");
            String haddrs = LicenseUtils.getHardwareSignature();
            subjprops.put("SEC_HARDWARE_ADDRESSES", haddrs);

            final String request = new LicenseRequest(new ObfuscatedString(cipherPassword).toString(), subjprops).getEncrypted();
            // All whitespace is removed before hashing, so line breaks in the request do not
            // change the MD5 hardwareId appended after it.
            final String digest = LicenseUtils.getMd5Digest(request.replaceAll("\\s", ""));
            retVal = request + "\n hardwareId=" + digest;

        } catch (Exception e) {
            logger.error(e, e);
            // Failures are returned as text instead of thrown; the message is appended with no
            // separator.
            retVal = "unable to generate license request" + e.getMessage();
        }

        logger.debug("done: " + retVal);

        return retVal;
    }
    public Collection<LicenseHelperDTO> consumeInstalledLicencesForLicenseHelper(Map<String, Integer> request) {
        // A null version means only licenses without a version can match.
        return consumeInstalledLicencesForLicenseHelper(request, null);
    }
    public Collection<LicenseHelperDTO> consumeInstalledLicencesForLicenseHelper(Map<String, Integer> request,String  currentVersion) {
        logger.debug("start");
        // Both fields are cleared once per call, not per feature. A reason left by one feature can
        // carry into the next until a successful lookup clears it.
        missingLicenseParameter = "";
        wrongLicense = false;
        Collection<LicenseHelperDTO> result = new ArrayList<>();
        for (String iFeature: request.keySet()) {
            LicenseHelperDTO iDto = new LicenseHelperDTO();

            iDto.setFeature(iFeature);
            iDto.setCurrentVersion(currentVersion);

            // Unboxes the requested count; a null value for a key would throw here.
            int iReqCount = request.get(iFeature);

            License license = null;
            try {
                // An exception is logged and leaves license null, so the feature is reported as
                // not loaded.
                license = findMostAppropriateLicense(iFeature, currentVersion);
            } catch (Exception e) {
                logger.error("Cound not find most appropriate license, excpetion occurred ",e);
            }

            // Only a usable license (no recorded reason) is checked against the requested count; a
            // feature with enough count is left out, so the result lists only problems.
            if ((license != null) && (missingLicenseParameter.equals(""))) {
                if (license.getCount() < request.get(iFeature)) {
                    // LICENSE_COUNT is recorded only when no earlier rejection has set
                    // wrongLicense.
                    if (!wrongLicense) {
                        missingLicenseParameter = LICENSE_COUNT;
                    }
                    logger.warn("count: required " + iReqCount + ",got=" + license.getCount() + " for " + iFeature);
                } else {
                    continue; //e.g we have enough license for the needed feature
                }
            }

            if (null != license) {
                iDto.setCountLimit(license.getCount());
                iDto.setCurrentCount(iReqCount);
                iDto.setExpirationDate(license.getExpiryDate());
                iDto.setStatusCode(missingLicenseParameter);
                // "*" marks a license with no version, which accepts any version.
                iDto.setLicenseVersion(license.getVersion() == null || license.getVersion().length() == 0 ? "*" : license.getVersion());
            } else if (license == null){
                // -1 counts and "-" are sentinels for a feature with no license at all.
                iDto.setCountLimit(-1L);
                iDto.setCurrentCount(-1);
                iDto.setExpirationDate(null);
                iDto.setStatusCode(LICENSE_NOT_LOADED_OR_NOT_EXISTS);
                iDto.setLicenseVersion("-");
            }
            result.add(iDto);
        }

        logger.debug("done!");

        return result;
    }
    /**
     * Builds a map from feature to status code and leaves out features with enough count. A
     * feature with no license gets whatever reason is current, which is an empty string when none
     * was recorded.
     */
    public Map<String,String> consumeInstalledLicences(Map<String, Integer> request) {
        logger.debug("start");

        missingLicenseParameter = "";
        wrongLicense = false;

        Map<String,String> result = new HashMap<String,String>();

        for (String iFeature : request.keySet()) {
            int iReqCount = request.get(iFeature);

            // Passes no version, so only licenses without a version can be usable here.
            License license = findMostAppropriateLicense(iFeature, null);

            if ((license != null) && (missingLicenseParameter.equals(""))) {
                if (license.getCount() < request.get(iFeature)) {
                    if (!wrongLicense) {
                        missingLicenseParameter = LICENSE_COUNT;
                    }

                    logger.warn("count: required " + iReqCount + ",got=" + license.getCount() + " for " + iFeature);

                } else
                    continue; //e.g we have enough license for the needed feature
            } else if (license == null)
                logger.warn("no license found for " + iFeature);
            else
                logger.warn("license for " + iFeature + " not usable: " + missingLicenseParameter);

            result.put(iFeature, missingLicenseParameter);
        }
        logger.debug("done!");

        return result;
    }

    /**
     * Verifies a license: hardware licenses through the license manager, software licenses
     * through their digital signature.
     *
     * @param license - License to verify.
     *
     * @return True if the license is verified, false otherwise.
     */
    public boolean isValid(final License license) {
        // Every failure, thrown or signalled, ends as false; mismatches are raised as exceptions
        // only so the catch block logs them.
        boolean valid = false;

        DateFormat df = OssBssLicense.getDateFormat();

        try {
            if ((license.getContent() != null) && (!license.getContent().isEmpty())) {
                logger.debug(String.format("hardware license %s detected", license.getFeature()));

                final LicenseParamImpl lParams = new LicenseParamImpl(new ObfuscatedString(cipherPassword).toString(),
                        keyStoreAlias, null, new ObfuscatedString(keyStorePassword).toString(), keyStore,
                        DEFAULT_LICENSE_SUBJECT, this.getClass());
                hlm.setLicenseParam(lParams);

                // Reinstalls the stored content into the shared manager, which also replaces any
                // license it held before.
                final boolean installed = hlm.install(license.getContent());

                if (installed) {
                    logger.debug("hardware license installed with HML ");
                } else {
                    throw new Exception("Could not verify hardware license: hardware signature invalid.");
                }
                Properties props = (Properties) hlm.verify().getExtra();

                // Each stored field is compared against the value signed inside the content, so an
                // edited database row fails verification.
                final long expectedCount = new Long((String) props.get(LICENSE_CONTENT_COUNT_KEY)).longValue();
                final Date expectedExpDate = df.parse(props.getProperty(LICENSE_CONTENT_EXPIRY_DATE_KEY));
                // The stored expiry is formatted and parsed again, so it has the same precision as
                // the signed string before equals compares them.
                final Date actualExpDate = df.parse(df.format(license.getExpiryDate()));
                final String expectedFeature = (String) props.get(LICENSE_CONTENT_FEATURE_KEY);
                final String expectedVersion = (String) props.get(LICENSE_CONTENT_VERSION_KEY);

                logger.debug(String.format("properties read from the license %s", license.getFeature()));

                // Verify consistency between data in software license and
                // data present in digital signature.

                if (expectedCount != license.getCount().longValue()) {
                    throw new Exception(String.format("Count mismatch - expected: %d, provided: %d",
                            expectedCount, license.getCount().longValue()));
                } else if (!(expectedFeature.equals(license.getFeature()))) {
                    throw new Exception(String.format("Feature mismatch - expected: %s, provided: %s",
                            expectedFeature, license.getFeature()));
                } else if (!expectedExpDate.equals(actualExpDate)) {
                    throw new Exception(String.format("Expiry date mismatch - expected: %s, provided: %s ",
                            expectedExpDate.toString(), license.getExpiryDate().toString()));
                } else if (!((license.getVersion() == null || license.getVersion().length() == 0) && (expectedVersion == null || expectedVersion.length() == 0))) {
                    if (!license.getVersion().equals(expectedVersion)) {
                        throw new Exception(String.format("Version mismatch - expected: %s, provided: %s",
                                expectedVersion == null ? "null" : expectedVersion,
                                license.getVersion() == null ? "null" : license.getVersion()));
                    }
                }

                logger.debug(String.format("hardware license %s verified successfully.",license.getFeature()));
                valid = true;
            } else {
                logger.debug(String.format("trying to validate software license %s", license.getFeature()));

                // Print all license properties.

                logger.debug("feature  = " + license.getFeature());
                logger.debug("count    = " + license.getCount());
                logger.debug("exp.date = " + license.getExpiryDate());
                logger.debug("version  = " + (license.getVersion() == null ? "null" : license.getVersion()));

                // Verify signature.

                final Signature verifier = Signature.getInstance("SHA1withRSA");
                // Uses the key from setPublicKey.
                verifier.initVerify(publicKey);

                // Preparing data to verify signature. These string manipulations
                // must be preserved exactly as they are provided below.

                final Date dfd = df.parse(df.format(license.getExpiryDate()));
                // The feature bytes are decoded again with the platform default charset, and the
                // string below is encoded with it as well.
                final String toveri = new String(license.getFeature().getBytes("UTF-8"))
                        + Long.toHexString(license.getCount().longValue()) + Long.toHexString(dfd.getTime());

                logger.debug("data    = " + toveri);
                logger.debug("sig     = " + license.getEncrypted());

                // Read signature and verify data.

                verifier.update(toveri.getBytes());
                // The signature is Base64-decoded from the encrypted field; a null field throws
                // and yields false.
                valid = verifier.verify(Base64.decodeBase64(license.getEncrypted().getBytes()));

                if (valid) {
                    logger.debug(String.format("software license %s verified successfully.", license.getFeature()));
                } else {
                    logger.warn(String.format("software license %s invalid - unable to verify digital signature.", license.getFeature()));
                }
            }
        } catch (Throwable t) {
            // Catches Throwable, so errors as well as exceptions give false.
            logger.error(t, t);
            valid = false;
        }

        return valid;
    }
    
	public long getMaxDeviceNumberPerLicense() {
		// Yields 0 when no license exists for the feature. The count can come from an invalid
		// fallback license, because getByFeature may return one.
		long result = 0;
		final LicenseDTO licenseDto = getByFeature("NMS_MANAGED_ELEMENTS");
		if (licenseDto != null) {
			result = licenseDto.getCount();
		}
		return result;
	}
}
