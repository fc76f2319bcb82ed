package com.yahoo.android.cards.cards.finance;

/**
 * What is told of the finance card's loading: the loaded card, or why it could not load.
 */
public interface FinanceCardCallback {

    void showCard(FinanceCard card);

    void showError(String error);
}
