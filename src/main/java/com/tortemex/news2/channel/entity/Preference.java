/*
 * Keeps each question's fields public and readable through getters, but only style and fromSetting
 * can be changed through setters. A question's choices sit in nested Option objects, where
 * selected is the only field with a setter, so a choice's selection is the state callers toggle.
 * Option is Cloneable, so a copy can be selected or cleared without touching the list it came
 * from.
 */
package com.tortemex.news2.channel.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A question of the reading preference survey and its options; the settings page adds a
 * row of style "submit" for its button.
 */
public class Preference implements Serializable {
    public static final long serialVersionUID = 8660288882327437697L;
    public String questionId;
    public String question;
    public boolean isMulti;
    public String style;
    public List<Option> option;
    /**
     * Defaults to false, so only rows marked through setFromSetting report true from
     * isFromSetting.
     */
    public boolean fromSetting;

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * Named getIsMulti rather than isMulti, so code that finds the flag by getter name must use
     * this form.
     */
    public boolean getIsMulti() {
        return isMulti;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<Option> getOption() {
        return option;
    }

    public boolean isFromSetting() {
        return fromSetting;
    }

    public void setFromSetting(boolean fromSetting) {
        this.fromSetting = fromSetting;
    }

    public static class Option implements Serializable, Cloneable {
        public static final long serialVersionUID = 381485723922188688L;
        public String itemId;
        public String title;
        public boolean selected;

        public String getItemId() {
            return itemId;
        }

        public String getTitle() {
            return title;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Object.clone copies the fields shallowly, but every field is a string or a boolean, so
         * calling setSelected on the copy leaves the original unchanged.
         */
        @Override
        public Option clone() throws CloneNotSupportedException {
            return (Option) super.clone();
        }
    }
}
