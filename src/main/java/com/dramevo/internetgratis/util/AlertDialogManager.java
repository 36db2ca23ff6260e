package com.dramevo.internetgratis.util;

/**
 * Kept by each screen for showing alerts; none is shown yet.
 */
public class AlertDialogManager {
}
