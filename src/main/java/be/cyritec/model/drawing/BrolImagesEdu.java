/*
 * Lists the edu module's images as IBrolImage values; the constructor joins the module folder with
 * each file name, and the getters return that path and the size declared beside it.
 */
package be.cyritec.model.drawing;

/**
 * Images of the edu module, under be/cyritec/image/edu/.
 */
public enum BrolImagesEdu implements IBrolImage {

    ABOUT("about.png", 16, 16),
    /**
     * BROLEDU_ICON16, 32 and 48 are separate files whose declared sizes match the digits in their
     * names.
     */
    BROLEDU_APP("broledu_app.png", 48, 48),
    BROLEDU_ICON16("broledu_icon16.png", 16, 16),
    BROLEDU_ICON32("broledu_icon32.png", 32, 32),
    BROLEDU_ICON48("broledu_icon48.png", 48, 48),
    CALENDAR("calendar.png", 16, 16),
    CLASS_LOGO("class_logo.png", 64, 64),
    COURSE_LOGO("course_logo.png", 64, 64),
    COURSE_SMALL("course_small.png", 16, 16),
    EDU32("edu32.png", 32, 32),
    EXAMINATION("examination.png", 16, 16),
    EXAMINATION32("examination32.png", 32, 32),
    EXAMINATION_ADD("examination_add.png", 16, 16),
    LOCKED("locked.png", 16, 16),
    MONTH_SMALL("month_small.png", 16, 16),
    /**
     * NO_PHOTO is portrait sized, 140 by 200, and resolves under the edu folder, so it is a
     * different resource from the eid module's NO_PHOTO.
     */
    NO_PHOTO("no_photo.png", 140, 200),
    PERIOD_LOGO("period_logo.png", 64, 64),
    PERIOD_SMALL("period_small.png", 16, 16),
    PERSON_LOGO("person_logo.png", 64, 64),
    SCHOOL_LOGO("school_logo.png", 64, 64),
    STUDENT_AVG_32("student_avg_32.png", 32, 32),
    STUDENT_FEMALE("student_female.png", 16, 16),
    STUDENT_LOGO("student_logo.png", 64, 64),
    STUDENT_MALE("student_male.png", 16, 16),
    STUDENT_SMALL("student_small.png", 16, 16),
    TEACHER_LOGO("teacher_logo.png", 64, 64),
    TEACHER_SMALL("teacher_small.png", 16, 16),
    YEAR_LOGO("year_logo.png", 64, 64),
    YEAR_SMALL("year_small.png", 16, 16);

    private final String imageResourcePath;
    private final int width;
    private final int height;

    /**
     * Width and height are stored as given and never compared with the real image, so changing a
     * file means changing its numbers too.
     */
    BrolImagesEdu(String fileName, int width, int height) {
        this.imageResourcePath = "be/cyritec/image/edu/" + fileName;
        this.width = width;
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public String getImageResourcePath() {
        return imageResourcePath;
    }
}
