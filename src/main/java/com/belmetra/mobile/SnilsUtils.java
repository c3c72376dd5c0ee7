package com.belmetra.mobile;

/**
 * Класс для работы с номером СНИЛС.
 */
public final class SnilsUtils {

    /**
     * Проверяет корректность номера СНИЛС
     */
    public static boolean checkSnils(final String snils) {
        // Разделитель - знак минуса или пробел
        if (snils == null || snils.equals("") || snils.equals(" ")) {
            return false;
        } else {
            // Removes every '-' and space. The rest must be digits, or Integer.valueOf throws
            // NumberFormatException to the caller.
            StringBuilder snils_number = new StringBuilder(snils.replaceAll("-", "").replace
                    (" ", ""));
            StringBuilder number;
            int control_number;

            try {
                number = new StringBuilder(snils_number.
                        // Число контрольных цифр равно 2
                        substring(0, snils_number.length() - 2));

                control_number = Integer.valueOf(snils_number.substring
                        (snils_number.length() - 2, snils_number.length()));
            } catch (StringIndexOutOfBoundsException e) {
                // Fewer than two characters remain after stripping.
                return false;
            }

            // After reversing, index i carries weight i + 1, counting from the rightmost body
            // digit.
            number.reverse();
            int sum = 0;

            int i = 0;

            // Сумма цифр с весами по позиции справа налево
            while (i < number.length()) {
                int additive = Integer.valueOf(String.valueOf(number.charAt(i)));
                sum += ++i * additive;
            }

            // Body "123" gives 3*1 + 2*2 + 1*3 = 10, so "12310" passes. Sums of 100 or 101 need
            // control 00. Above 101 the sum mod 101 must match, a remainder of 100 counting as 00.
            if (sum < 100) {
                if (sum == control_number) {
                    return true;
                }
            } else if (sum > 101) {
                if (sum % 101 % 100 == control_number) {
                    return true;
                }
            } else if (sum == 100 || sum == 101) {
                if (control_number == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
