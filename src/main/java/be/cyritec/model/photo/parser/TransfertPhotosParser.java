package be.cyritec.model.photo.parser;

import be.cyritec.model.file.AbstractFileParser;
import be.cyritec.model.file.FileExtension;
import be.cyritec.model.file.FileSize;
import be.cyritec.model.file.FileUtils;
import be.cyritec.model.file.renamer.photo.date.DateHelper;
import be.cyritec.model.file.renamer.photo.date.IPhotoFormat;
import be.cyritec.model.file.renamer.photo.date.PhotoDateFormat;
import be.cyritec.model.file.renamer.photo.date.PhotoDateType;
import be.cyritec.model.file.renamer.photo.date.PhotoDirectoryDateFormat;
import be.cyritec.model.thread.AbstractBrolWorker;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Directory;
import com.drew.metadata.Metadata;
import com.drew.metadata.exif.ExifDirectoryBase;
import com.drew.metadata.exif.ExifIFD0Directory;
import com.drew.metadata.exif.ExifSubIFDDirectory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.CopyOption;
import java.nio.file.StandardCopyOption;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * <ul>
 * <li>preserve existing files</li>
 * <li>transfer to destination directory</li>
 * <li>rename from exif data</li>
 * <li>add _digit or _exif as suffix if applicable</li>
 * </ul>
 *
 */
public class TransfertPhotosParser extends AbstractFileParser<Long> {
	
	// -------------------------------------------------------------------- ----
	// memberdata
	// -------------------------------------------------------------------- ----

	private Metadata metadata;
	/**
	 * Must be set before processing. The transfer and the root check dereference it.
	 */
	protected File destinationRoot;
	private Map<File, Exception> errors;
	private Collection<String> transfered;
	protected Set<String> photoExtensions;
	protected boolean transferOnlyNewFiles;
	protected boolean useCameraModel;
	protected boolean createSubDirs;
	protected String prefix;
	protected String suffix;
	
	protected DateHelper<Long> directoryDateHelper;
	protected DateHelper<Long> fileDateHelper;
	
	// -------------------------------------------------------------------- ----
	// constructors & init
	// -------------------------------------------------------------------- ----

	/**
	 * Default constructor
	 */
	public TransfertPhotosParser() {
		super();
		
		directoryDateHelper = new DateHelper<Long>();
		fileDateHelper = new DateHelper<Long>();
		
		setFileDateFormat(PhotoDateFormat.UNDERSCORE);
		setDirectoryDateFormat(PhotoDirectoryDateFormat.UNDERSCORE);
		
		// Defaults are lower case because performOnFile lowercases the file extension before
		// lookup. A custom set needs lower-case entries too.
		photoExtensions = new HashSet<>(Arrays.asList(new String[]{"nef","rw2","jpg","jpeg"}));
		transferOnlyNewFiles = true;
		useCameraModel = true;
		createSubDirs = true;
	}
	
	
	// -------------------------------------------------------------------- ----
	// overriding methods
	// -------------------------------------------------------------------- ----
	
	@Override
	protected void init() {
		super.init();
		
		// Reset on each init, so both describe only the last run.
		this.errors = new HashMap<File, Exception>();
		this.transfered = new ArrayList<String>();
	}

	// -------------------------------------------------------------------- ----
	// delegated specific getters and setters
	// -------------------------------------------------------------------- ----
	
	/**
	 * This should be done first of all
	 * @param destinationRoot top destination directory for file transfer
	 */
	public void setDestinationRoot(File destinationRoot) {
		this.destinationRoot = destinationRoot;
	}
	
	public void setDirectoryDateFormat(IPhotoFormat photoDateFormat) {
		directoryDateHelper.setDateFormat(photoDateFormat);
	}
	
	public void setFileDateFormat(IPhotoFormat photoDateFormat) {
		fileDateHelper.setDateFormat(photoDateFormat);
	}
	
	/**
	 * Prefix added on destination directory name; not used if null or empty
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}
	/**
	 * Suffix added on destination directory name; not used if null or empty
	 */
	public void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	public void setDirectoryDateType(PhotoDateType dateType) {
		this.directoryDateHelper.setDateType(dateType);
	}
	
	public void setFileDateType(PhotoDateType dateType) {
		this.fileDateHelper.setDateType(dateType);
	}
	
	/**
	 * <i>default is true</i>
	 * @param useCameraModel depicts if camera model will be added to destination directory names
	 */
	public void setUseCameraModel(boolean useCameraModel) {
		this.useCameraModel = useCameraModel;
	}
	
	/**
	 * <i>default is true</i>
	 * @param createSubDirs depicts if sub-directories will be used while transfering files
	 */
	public void setCreateSubDirs(boolean createSubDirs) {
		this.createSubDirs = createSubDirs;
	}
	
	/**
	 * <i>default is true</i>
	 * @param transferOnlyNewFiles depicts if only new files will be processed while transfer, preserving already transfered files
	 */
	public void setTransferOnlyNewFiles(boolean transferOnlyNewFiles) {
		this.transferOnlyNewFiles = transferOnlyNewFiles;
	}
	
	/**
	 * <i>default list is 'nef,rw2,jpg,jpeg'</i>
	 * @param photoExtensions list of extensions that will be processed
	 */
	public void setPhotoExtensions(Set<String> photoExtensions) {
		this.photoExtensions = photoExtensions;
	}
	
	
	// -------------------------------------------------------------------- ----
	// statistic data about last transfert process
	// -------------------------------------------------------------------- ----
	
	/**
	 * Errors occured during last process are not fatal and are listed for verification
	 * @return map of errors
	 */
	public Map<File, Exception> getErrors() {
		return errors;
	}
	
	/**
	 * Files that have been transfered
	 * @return collection of paths to transfered files
	 */
	public Collection<String> getTransfered() {
		return transfered;
	}

	// -------------------------------------------------------------------- ----
	// transfert process overriding
	// -------------------------------------------------------------------- ----
	
	/**
	 * local date formatter 
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
	/**
	 * Converts 'Date' to 'LocalDateTime' using local formatter based on 'yyyy-MM-dd'T'HH:mm:ss' format.
	 * The EXIF dates are read in the default time zone, so the camera's local time is kept.
	 */
	private LocalDateTime getLocalDate(Date date) {
		if (date == null) {
			return null;
		}
		// Round-trips through text in the default time zone, which drops milliseconds:
		// 12:30:45.678 becomes 12:30:45.
		return LocalDateTime.parse(sdf.format(date));
	}
	
	
	/**
	 * Copies one photo into the destination, named and placed by its date. A skipped file or a
	 * recorded error ends the method early.
	 */
	@Override
	protected boolean performOnFile(AbstractBrolWorker<Long> bgw, File file, int progressPercent, int subDirDeep) {
		// Lowercasing lets "JPG" match "jpg".
		String extension = FileUtils.getFileExtension(file).toLowerCase();
		if (!photoExtensions.contains(extension)) {
			return false;
		}
		
		String destinationFileName = null;
		String destinationDirName = null;
		Directory directory = null;
		
		Format fileDateFormat = fileDateHelper.getDateTimeFormatter().toFormat();
		Format directoryDateFormat = directoryDateHelper.getDateTimeFormatter().toFormat();
		
		
		// by modification date if metadata can't be processed
		bgw.reportProgress("Lecture des metadonnées pour "+file.getName());
		// If metadata cannot be parsed, names come from the last modification date. An IOException
		// skips the file.
		try {
			metadata = ImageMetadataReader.readMetadata(file);
		} catch (ImageProcessingException e) {
			metadata = null;
			LocalDateTime lastModDate = getLocalDate(FileUtils.getFileModificationDate(file)); 
			addError(e, file);
			
			// Without a modification date the file is skipped, and its error has already been
			// recorded.
			if (lastModDate == null) {
				return false;
			}
			destinationFileName = fileDateFormat.format(lastModDate);
			destinationDirName = directoryDateFormat.format(lastModDate);
		} catch (IOException e) {
			metadata = null;
			addError(e, file);
			return false;
		}
		
		// Set only by the modification-date fallback; otherwise the names come from metadata.
		if (destinationDirName == null) {
			// by metadata date
			bgw.reportProgress("Lecture des metadonnées pour "+file.getName());
			try {
				metadata = ImageMetadataReader.readMetadata(file);
			} catch (ImageProcessingException e) {
				metadata = null;
				addError(e, file);
				return false;
			} catch (IOException e) {
				metadata = null;
				addError(e, file);
				return false;
			}	
			directory = metadata.getFirstDirectoryOfType(ExifIFD0Directory.class);
			// When both date types are NONE, no date naming happens and the file keeps its source
			// name.
			if (directoryDateHelper.getDateType()!=PhotoDateType.NONE || fileDateHelper.getDateType()!=PhotoDateType.NONE) {
				// Date sources, in order: the IFD0 original date, then the digitized date (suffix
				// "_digit"), then for JPEG the Sub-IFD original date (suffix "_exif"). A later
				// source is tried only while no file name is found.
				if (directory != null && directory.hasTagName(ExifDirectoryBase.TAG_DATETIME_ORIGINAL)) {
					Date date = directory.getDate(ExifDirectoryBase.TAG_DATETIME_ORIGINAL, TimeZone.getDefault());
					if (date != null) {
						LocalDateTime localDate = getLocalDate(date);
						if (fileDateHelper.getDateType()!=PhotoDateType.NONE) {
							destinationFileName = fileDateFormat.format(localDate);
						}
						if (directoryDateHelper.getDateType()!=PhotoDateType.NONE) {
							destinationDirName = directoryDateFormat.format(localDate);
						}
					}
				}
				
				// Later sources test only the file name, so with file date type NONE they can
				// still overwrite the directory name.
				if (destinationFileName == null && directory != null && directory.hasTagName(ExifDirectoryBase.TAG_DATETIME_DIGITIZED)) {
					Date date = directory.getDate(ExifDirectoryBase.TAG_DATETIME_DIGITIZED, TimeZone.getDefault());
					if (date != null) {
						LocalDateTime localDate = getLocalDate(date);
						if (fileDateHelper.getDateType()!=PhotoDateType.NONE) {
							destinationFileName = fileDateFormat.format(localDate)+"_digit";
						}
						if (directoryDateHelper.getDateType()!=PhotoDateType.NONE) {
							destinationDirName = directoryDateFormat.format(localDate);
						}
					}
				}
				
				if (destinationFileName == null && (extension.equals("jpeg") || extension.equals("jpg"))) {
					ExifSubIFDDirectory exifSubIFDDirectory = metadata.getFirstDirectoryOfType(ExifSubIFDDirectory.class);
					if (exifSubIFDDirectory != null) {
						Date date = exifSubIFDDirectory.getDate(ExifDirectoryBase.TAG_DATETIME_ORIGINAL, TimeZone.getDefault());
						if (date != null) {
							LocalDateTime localDate = getLocalDate(date);
							if (fileDateHelper.getDateType()!=PhotoDateType.NONE) {
								destinationFileName = fileDateFormat.format(localDate)+"_exif";
							}
							if (directoryDateHelper.getDateType()!=PhotoDateType.NONE) {
								destinationDirName = directoryDateFormat.format(localDate);
							}
						}
					}
				}
				
				// With no usable date, the name is marked " Erreur_Date" and the file goes to
				// "Sans date".
				if (destinationFileName == null && destinationDirName == null) {
					destinationFileName = file.getName()+" Erreur_Date";
					destinationDirName = "Sans date";
				}
			}
		}
		
		// The source name is kept without its extension, which is appended below.
		if (destinationFileName == null) {
			destinationFileName = file.getName().substring(0, file.getName().length() - extension.length() - 1);
		}
		// An empty directory name resolves to the destination root itself.
		if (destinationDirName == null) {
			destinationDirName = "";
		}
		
		Path destinationSubDir = this.destinationRoot.toPath();
		if (this.createSubDirs) {
			
			// Prefix, camera model and suffix apply only with sub-directories, and blank values
			// are ignored. For example, prefix "trip", dir "D", model "Cam" and suffix "x" give
			// "trip_D Cam_x".
			if (this.prefix != null && this.prefix.trim().length()>0) {
				destinationDirName = this.prefix + "_" + destinationDirName;
			}
			
			if (this.useCameraModel) {
				String cameraModel = null;
				// The model comes only from IFD0. In the modification-date fallback the directory
				// is null, so " Appareil inconnu" is appended.
				if (directory != null && directory.hasTagName(ExifDirectoryBase.TAG_MODEL)) {
					cameraModel = directory.getString(ExifDirectoryBase.TAG_MODEL);
				}
				
				if (cameraModel != null) {
					destinationDirName = destinationDirName+" "+cameraModel;
				} else {
					destinationDirName +=" Appareil inconnu";
				}
			}
			if (this.suffix != null && this.suffix.trim().length()>0) {
				destinationDirName = destinationDirName + "_" + this.suffix;
			}
			
			bgw.reportProgress("Vérification destination pour "+destinationFileName);
			//check for potential already existant directory
			destinationSubDir = destinationSubDir.resolve(destinationDirName);
			// The camera model is free metadata text and may hold separators or "..". The resolved
			// path must stay under the root.
			if (!isInsideDestinationRoot(destinationSubDir)) {
				addError(new IOException("Destination directory outside of destination root: " + destinationDirName), file);
				return false;
			}
			// Directories are created only when missing.
			if (!Files.exists(destinationSubDir)) {
				try {
					Files.createDirectories(destinationSubDir);
				} catch (IOException e) {
					addError(e, file);
					return false;
				}
			}
		}
		
		String destination = destinationSubDir.resolve(destinationFileName).toString();
		// The lowercased extension is appended.
		destination = destination+"." + extension;
		Path destinationPath = Paths.get(destination);
		if (!isInsideDestinationRoot(destinationPath)) {
			addError(new IOException("Destination file outside of destination root: " + destination), file);
			return false;
		}
		
		// NOFOLLOW_LINKS makes a dangling link count as existing. With transferOnlyNewFiles false,
		// an existing destination file is replaced.
		if (Files.exists(destinationPath, LinkOption.NOFOLLOW_LINKS) && this.transferOnlyNewFiles) {
			return false;
		}
		
		try {
			Files.copy(file.toPath(), destinationPath, this.transferOnlyNewFiles ? new CopyOption[0] : new CopyOption[]{StandardCopyOption.REPLACE_EXISTING});
			this.transfered.add(destination);
			File destinationFile = new File(destination);
			// Progress payload: extension, name, parent directory and size of the destination
			// file.
			bgw.reportProgress(progressPercent, new Object[]{new FileExtension(extension), destinationFile.getName(), destinationFile.getParent(), new FileSize(destinationFile.length())});
		} catch (IOException e) {
			addError(e, file);
			return false;
		}
		return false;
	}
	
	/**
	 * Errors are keyed by file, so a later error for the same file replaces an earlier one.
	 */
	protected void addError(Exception e, File file) {
		e.printStackTrace();
		this.errors.put(file, e);
	}
	
	private boolean isInsideDestinationRoot(Path path) {
		// Both paths are absolute and normalized, so ".." cannot escape. Path.startsWith compares
		// whole name elements, so "/root2" is not inside "/root".
		Path rootPath = this.destinationRoot.toPath().toAbsolutePath().normalize();
		return path.toAbsolutePath().normalize().startsWith(rootPath);
	}
}
