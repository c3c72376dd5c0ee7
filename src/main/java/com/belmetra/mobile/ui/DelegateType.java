package com.belmetra.mobile.ui;

/*
|-----------------------------------------------------------------------------------------------------------------------
|                                                        DELEGATE TYPES
|-----------------------------------------------------------------------------------------------------------------------
*/

public enum DelegateType {

    //простой элемент списка
    ELEMENT,

    //элемент списка с чекбоксом (список документов)
    ELEMENT_WITH_CHECK_BOX,

    //элемент списка с полем для ввода
    ELEMENT_WITH_EDIT_TEXT,

    //элемнт списка с заголовком
    ELEMENT_WITH_TITLE,

    //элемент списка с заголовком и данными
    ELEMENT_WITH_TITLE_AND_DATA,

    //элемент списка истории
    LIST_HISTORY_ELEMENT,

    //элемент списка с файлом
    LIST_HISTORY_FILE_ELEMENT,

    LIST_INF,

    //элемент списка с заголовком и разделителем
    LIST_INF_WITH_PERIOD,

    //элемент списка с заголовком, датой и разделителем последнее внизу
    LIST_INF_WITH_PERIOD_REVERSE,

    //контент элемента для таблицы
    LIST_TABLE_ELEMENT_2,

    LIST_TABLE_ELEMENT_3,

    //заголовок для таблицы
    LIST_TABLE_TITLE_2,

    LIST_TABLE_TITLE_3,

    //заголовок списка
    LIST_TITLE,

    //заголовок списка с линией и пропусками
    LIST_EMPTY_TITLE,

    //заголовок списка для отмены заявки
    CANCEL_ELEMENT,

    //элемент списка для установки значения на карте
    MAP_LIST_ELEMENT,

    LIST_TABLE_TITLE_4,

    /**
     * Keep new constants at the end: reordering shifts ordinal() and the order of values(), which
     * any code storing, sorting or indexing by them relies on.
     */
    LIST_TABLE_ELEMENT_4
}
