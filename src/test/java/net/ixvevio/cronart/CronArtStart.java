/*
 * Runs the app headless through JUnit: main runs the single Arranca test and turns its result into
 * the process exit code. Arranca advances Robolectric's clock in 100 steps of 50 ms and redraws
 * the whole window at each step, so the saved picture shows the state after 5 seconds. Opciones is
 * shared with CronArtActivityTest, so both get a filled options menu in the same way.
 */
package net.ixvevio.cronart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.PopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start: runs CronArt with Robolectric in Android's place, as the README says.
 * It launches CronArtActivity, draws its window for a few seconds of Robolectric's clock,
 * writes the last frame to target/cronart.png and, with -Dopcion=NAME, selects that item
 * of the options menu and prints what it brings.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CronArtStart
{
	public static void main(String[] args)
	{
		// Robolectric's main thread never ends by itself, so the start ends the process.
		Result Resultado = new JUnitCore().run(CronArtStart.class);
		// Traces go to stderr, so stdout carries only the PNG path and the menu output.
		for (Failure Fallo : Resultado.getFailures())
			System.err.println(Fallo.getTrace());
		// The exit code is 0 only when the test passed and 1 otherwise.
		System.exit(Resultado.wasSuccessful() ? 0 : 1);
	}

	/** The options menu, as the activity inflates it in onCreateOptionsMenu. */
	static Menu Opciones(Activity Actividad)
	{
		// A PopupMenu supplies an empty Menu that the activity can inflate into without an action
		// bar or options panel.
		Menu Menu = new PopupMenu(Actividad, Actividad.getWindow().getDecorView()).getMenu();
		Actividad.onCreateOptionsMenu(Menu);
		return Menu;
	}

	@Test
	public void Arranca() throws Exception
	{
		CronArtActivity Actividad = Robolectric.buildActivity(CronArtActivity.class).setup().get();
		View Ventana = Actividad.getWindow().getDecorView();
		// The bitmap matches the decor view, so the picture covers the whole window, not just the
		// content view.
		Bitmap Imagen = Bitmap.createBitmap(Ventana.getWidth(), Ventana.getHeight(), Bitmap.Config.ARGB_8888);
		for (int Cuadro = 0; Cuadro < 100; Cuadro++)
		{
			// Each step moves the clock by 50 ms and runs any messages that fall due in that span.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Ventana.draw(new Canvas(Imagen));
		}
		// The relative path resolves against the working directory; if target is missing,
		// FileOutputStream throws and the test fails.
		File Fichero = new File("target/cronart.png");
		try (FileOutputStream Salida = new FileOutputStream(Fichero))
		{
			// PNG is lossless, so the quality argument of 100 has no effect.
			Imagen.compress(Bitmap.CompressFormat.PNG, 100, Salida);
		}
		System.out.println(Fichero.getAbsolutePath());

		String Opcion = System.getProperty("opcion");
		if (Opcion == null)
			return;
		Menu Menu = Opciones(Actividad);
		// The property is looked up as an id resource, so -Dopcion=about finds R.id.about; an
		// unknown name gives id 0, so no item is found.
		MenuItem Item = Menu.findItem(Actividad.getResources().getIdentifier(Opcion, "id", Actividad.getPackageName()));
		if (Item == null)
		{
			String Nombres = "";
			// The entry names printed here are exactly the names -Dopcion accepts.
			for (int i = 0; i < Menu.size(); i++)
				Nombres += " " + Actividad.getResources().getResourceEntryName(Menu.getItem(i).getItemId());
			System.out.println("The menu holds:" + Nombres);
			return;
		}
		Actividad.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, Item);
		// A started activity means the settings item was chosen; any other item is expected to
		// have shown a dialog.
		Intent Siguiente = shadowOf(Actividad).getNextStartedActivity();
		if (Siguiente != null)
		{
			// The class named in the recorded intent is built here, because Robolectric does not
			// start it.
			PreferenceActivity Ajustes = (PreferenceActivity) Robolectric.buildActivity(Class.forName(Siguiente.getComponent().getClassName()).asSubclass(Activity.class), Siguiente).setup().get();
			ListPreference Tamano = (ListPreference) Ajustes.findPreference("tamano");
			System.out.println(Ajustes.getClass().getSimpleName() + ": " + Ajustes.getTitle());
			System.out.println(Tamano.getTitle() + " (" + Tamano.getSummary() + "): " + Arrays.toString(Tamano.getEntries()) + ", value " + Tamano.getValue());
		}
		else
		{
			AlertDialog Dialogo = ShadowAlertDialog.getLatestAlertDialog();
			// The title, the message and the bracketed positive button text are printed on
			// separate lines.
			System.out.println(shadowOf(Dialogo).getTitle() + "\n" + shadowOf(Dialogo).getMessage() + "\n[" + Dialogo.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "]");
		}
	}
}
