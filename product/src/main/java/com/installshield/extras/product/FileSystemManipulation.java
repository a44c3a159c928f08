/*
 * Copies, moves or deletes a file or directory as a product action, run at install or at uninstall
 * depending on the runtime setting. Both install and uninstall funnel into doAction, which
 * resolves the source and target strings, makes relative paths absolute against the parent
 * component's install location, checks the source through the file service and then dispatches to
 * copy and delete. The file service is fetched on each call and stored in a field that copy and
 * delete rely on. build rejects an empty source, and an empty target for copy or move, and
 * declares the file service as required.
 */
package com.installshield.extras.product;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.util.FileUtils;
import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.file.FileService;

public class FileSystemManipulation extends ProductAction {

	private String target = "";
	private String source = "";

	/**
	 * Expected to hold COPY, MOVE or DELETE, and runtime INSTALL or UNINSTALL; any other action
	 * value ends in the error branch of doAction.
	 */
	private int action = COPY;
	private int runtime = INSTALL;
	
	private FileService fileService;

	public static final int COPY = 0;
	public static final int MOVE = 1;
	public static final int DELETE = 2;

	public static final int INSTALL = 0;
	public static final int UNINSTALL = 1;

	public FileSystemManipulation() {

	}

	/**
	 * Does nothing when runtime is UNINSTALL, since uninstall then performs the action.
	 */
	public void install(ProductActionSupport s) throws ProductException {
		if (runtime == INSTALL)
			doAction(source, target, action);
	}

	private void doAction(String source, String target, int action)
			throws ProductException {

		String destLocation = target;
		String sourceLocation = source;

		destLocation = resolveString(destLocation);
		sourceLocation = resolveString(sourceLocation);

		// check to make sure paths are absolute
		if (!FileUtils.isAbsolute(sourceLocation))
			sourceLocation = FileUtils
					.appendSeparator(getParentComponent()
							.getAbsoluteInstallLocation())
					+ sourceLocation;

		// An empty target stays empty instead of becoming the install directory, because a delete
		// never uses it.
		if (!destLocation.equals("") && !FileUtils.isAbsolute(destLocation))
			destLocation = FileUtils.appendSeparator(getParentComponent()
					.getAbsoluteInstallLocation())
					+ destLocation;

		// setup FileService
		try {
			fileService = (FileService) getService("fileService");

			// ensure physical existence

			if (!fileService.fileExists(sourceLocation) && action != DELETE) {
				// A missing source fails copy and move with error 601, but a delete only logs a
				// warning and returns.
				throw new ProductException(601, "err",
						sourceLocation
								+ " does not exist on filesystem");
			}

			else if (!fileService.fileExists(sourceLocation)
					&& action == DELETE) {
				logEvent(this, "wrn", "File " + sourceLocation
						+ " can not be deleted since it does not exist on filesystem");
				return;
			}

		} catch (ServiceException e) {
			throw new ProductException(601, "err",
					"Can not instantiate FileService");
		}

		if (action == COPY) {
			logEvent(this, "dbg", "Copying " + sourceLocation + " to "
					+ destLocation);
			copy(sourceLocation, destLocation);
		}

		else if (action == DELETE) {
			logEvent(this, "dbg", "Deleting " + sourceLocation);
			delete(sourceLocation);
		}

		else if (action == MOVE) {
			logEvent(this, "dbg", "Moving " + sourceLocation + " to "
					+ destLocation);
			// If the copy throws, the delete is never reached, so the source is kept.
			copy(sourceLocation, destLocation);
			delete(sourceLocation);
		}

		else {
			throw new ProductException(601, "err",
					"Unkown FileSystemManipulation Action Specified");
		}

	}

	private void copy(String location, String destination)
			throws ProductException {
		try {
			// Any ServiceException is replaced by ProductException 601, dropping the original
			// exception.
			if (fileService.isDirectory(location))
				fileService.copyDirectory(location, destination, true, true);
			else
				fileService.copyFile(location, destination,true);

		} catch (ServiceException e) {
			throw new ProductException(601, "err",
					"Unable to copy " + location + " to " + destination);
		}
	}

	private void delete(String target) throws ProductException {
		try {
			if (fileService.isDirectory(target))
				fileService.deleteDirectory(target);
			else
				fileService.deleteFile(target);

		} catch (ServiceException e) {
			throw new ProductException(601, "err",
					"Unable to delete " + target);
		}
	}

	public void uninstall(ProductActionSupport support) throws ProductException {
		// scheme:
		// install copy -> uninstall delete
		// install delete -> uninstall noop
		// install move -> uninstall delete
		if (runtime == UNINSTALL) {
			// Runs the configured action at uninstall time.
			doAction(source, target, action);
		}

		else if (action != DELETE) {
			// Assigns the resolved, absolute path back into the field, so getTarget returns that
			// form afterwards.
			target = resolveString(target);

			// check to make sure path is absolute
			if (!FileUtils.isAbsolute(target))
				target = FileUtils.appendSeparator(getParentComponent()
						.getAbsoluteInstallLocation())
						+ target;

			// deletion
			try {
				fileService = (FileService) getService("fileService");
				// Only an existing target is deleted, so uninstalling when nothing was installed
				// is silent.
				if (fileService.fileExists(target)) {
				
					delete(target);
				}
			} catch (ServiceException e) {
				throw new ProductException(601, "err",
						"Can not delete " + target);
			}
		}

	}

	public void build(ProductBuilderSupport support) {

		if (source.equals("")) {
			support.logEvent(this, "err", "Source field can not be empty");
			support.setBuildCanceled(true);
		}

		// Both checks always run, so one build can log both errors before being cancelled.
		if ((target.equals("") && (action == MOVE || action == COPY))) {
			support.logEvent(this, "err",
					"Target field can not be empty with selected Action");
			support.setBuildCanceled(true);
		}

		support.putRequiredService("fileService");

	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String t) {
		target = t;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String s) {
		source = s;
	}

	public void setAction(int a) {
		action = a;
	}

	public int getAction() {
		return action;
	}

	public int getRuntime() {
		return runtime;
	}

	public void setRuntime(int r) {
		runtime = r;
	}

}
