package unnamed;

/**
 * What is known of a task's earlier, unfinished download, handed to DownloadTaskListener when the
 * task resumes or starts over.
 */
public class BreakpointData {
}
