package org.zendanor.switchbutton;

public final class R {
    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int switchButton_color = 2130903615;
        public static final int switchButton_duration = 2130903616;
        public static final int switchButton_gradient = 2130903617;
        public static final int switchButton_move = 2130903618;
        public static final int switchButton_padding = 2130903619;
        public static final int switchButton_selectedColor = 2130903620;
        public static final int switchButton_springback = 2130903621;
        public static final int switchButton_unSelectedColor = 2130903622;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] SwitchButton = new int[]{2130903615, 2130903616, 2130903617, 2130903618, 2130903619, 2130903620, 2130903621, 2130903622};
        public static final int SwitchButton_switchButton_color = 0;
        public static final int SwitchButton_switchButton_duration = 1;
        public static final int SwitchButton_switchButton_gradient = 2;
        public static final int SwitchButton_switchButton_move = 3;
        public static final int SwitchButton_switchButton_padding = 4;
        public static final int SwitchButton_switchButton_selectedColor = 5;
        public static final int SwitchButton_switchButton_springback = 6;
        public static final int SwitchButton_switchButton_unSelectedColor = 7;
    }
}
