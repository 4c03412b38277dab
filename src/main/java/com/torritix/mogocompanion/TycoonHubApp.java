package com.torritix.mogocompanion;

import android.app.Application;

import com.torritix.mogocompanion.settings.ThemePrefs;
import com.torritix.mogocompanion.ui.BackButtons;

/**
 * Classe base do app.
 *
 * Aqui ficam os inicializadores globais:
 * - aplica o tema salvo antes da primeira tela aparecer;
 * - instala o tratamento global dos botões de voltar.
 */
public class TycoonHubApp extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Aplica o tema antes de abrir Activity/Fragment.
        ThemePrefs.apply(this);

        // This is called once per process, before any activity is created.
        BackButtons.install(this);
    }
}
