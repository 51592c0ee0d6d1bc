package cardinput;

/** The class-PK part of a question card: whether the result page shows PK progress, and where. */
public class CardSubmitInfo {
    /** 1: the result page shows the PK progress page. */
    public int needPk;
    public int pkProgressPid;
    public String pkProgressUrl = "";
}
