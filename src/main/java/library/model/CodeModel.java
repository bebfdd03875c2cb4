package library.model;

/**
 * A code answered by the server (TkProblemPresenter keeps a Gson type of it).
 */
public class CodeModel {
}
