package nortania;

public interface EntryFilter {
	/**
	 * Check is file with specified path and name is rejected for comparison by the file exclude patterns.
	 * @param path - path of the entry
	 * @param name - simple file/directory name without any parent path elements
	 * @return true if the entry is rejected
	 */
	boolean rejectsFile(RepoPath path, String name);
	
	/**
	 * Check is file/directory with specified path and name is rejected for comparison.
	 * @param path - path of the entry
	 * @param name - simple file/directory name without any parent path elements
	 * @return true if the entry is rejected
	 */
	boolean rejectsPath(RepoPath path, String name);
	
	/**
	 * Check if the specified path is accepted.
	 * @param path - path of the entry
	 * @return true if the path is accepted
	 */
	boolean accepts(RepoPath path);
}
