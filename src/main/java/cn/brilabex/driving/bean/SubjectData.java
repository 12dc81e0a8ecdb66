/*
 * Holds one question with its four answer strings an1 to an4, an image, an explanation, a video
 * link and the learner's state for it, as plain fields with no logic. answerTrue and myAnswer are
 * both ints that start at 0, and nothing here compares them.
 */
package cn.brilabex.driving.bean;

public class SubjectData {

    private String an1;
    private String an2;
    private String an3;
    private String an4;
    private int answerTrue;
    private String img;
    private String question;
    private String explain;
    private int type;
    private int myAnswer;
    /**
     * showAnswer is exposed through two getters, getShowAnswer and isShowAnswer, which return the
     * same field; a change to how it is read must cover callers of both.
     */
    private boolean showAnswer;
    private String video_url;
    /**
     * Named isAnswertrue, with accessors isAnswertrue() and setAnswertrue(). It stays false until
     * set from outside and is not computed from myAnswer or answerTrue, so it can disagree with
     * them.
     */
    private boolean isAnswertrue;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setAn1(String an1) {
        this.an1 = an1;
    }

    public void setAn2(String an2) {
        this.an2 = an2;
    }

    public void setAn3(String an3) {
        this.an3 = an3;
    }

    public void setAn4(String an4) {
        this.an4 = an4;
    }

    public void setAnswerTrue(int answerTrue) {
        this.answerTrue = answerTrue;
    }

    public void setExplain(String explain) {
        this.explain = explain;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setMyAnswer(int myAnswer) {
        this.myAnswer = myAnswer;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setShowAnswer(boolean showAnswer) {
        this.showAnswer = showAnswer;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAn1() {
        return an1;
    }

    public String getAn2() {
        return an2;
    }

    public String getAn3() {
        return an3;
    }

    public String getAn4() {
        return an4;
    }

    public int getAnswerTrue() {
        return answerTrue;
    }

    public String getExplain() {
        return explain;
    }

    public String getImg() {
        return img;
    }

    public int getMyAnswer() {
        return myAnswer;
    }

    public String getQuestion() {
        return question;
    }

    public boolean getShowAnswer() {
        return showAnswer;
    }

    public int getType() {
        return type;
    }

    public boolean isShowAnswer() {
        return showAnswer;
    }

    public boolean isAnswertrue() {
        return isAnswertrue;
    }

    public void setAnswertrue(boolean answertrue) {
        isAnswertrue = answertrue;
    }
}
