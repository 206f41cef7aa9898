/*
 * Checks CronArtActivity under Robolectric. It tests that the red counter grid is centred, that
 * counters tick once per period and wrap from 99 to 0, and that the options menu holds six items
 * with icons. It also tests that the settings text size resizes the grid and that the info items
 * show dialogs. setUp builds a fresh activity for every test and takes the first content child as
 * the Dibujo view, along with a bitmap of that view's size to draw into. Elige selects a menu item
 * the way the system's options panel would, then runs the main looper so work posted by the
 * selection finishes before the assertions.
 */
package net.ixvevio.cronart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.preference.ListPreference;
import android.view.Menu;
import android.view.ViewGroup;
import android.view.Window;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CronArtActivityTest
{
	CronArtActivity Actividad;
	CronArtActivity.Dibujo Dibujo;
	Bitmap Imagen;

	@Before
	public void setUp()
	{
		// setup() takes the activity up to visible, so the view is laid out and has a size before
		// the bitmap is made from it.
		Actividad = Robolectric.buildActivity(CronArtActivity.class).setup().get();
		Dibujo = (CronArtActivity.Dibujo) ((ViewGroup) Actividad.findViewById(android.R.id.content)).getChildAt(0);
		Imagen = Bitmap.createBitmap(Dibujo.getWidth(), Dibujo.getHeight(), Bitmap.Config.ARGB_8888);
	}

	void Elige(int Id)
	{
		Actividad.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, CronArtStart.Opciones(Actividad).findItem(Id));
		// Running the looper lets posted messages, such as showing a dialog, complete before the
		// caller checks for them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void mainScreenDrawsACentredGridOfRedCounters()
	{
		// At least two counters are required so the centring check spans a grid rather than a
		// single cell.
		assertTrue(Dibujo.TotalContador > 1);
		Dibujo.draw(new Canvas(Imagen));
		// Minimums start at the far edge and maximums at zero, so the first red pixel found sets
		// all four bounds.
		int MinX = Imagen.getWidth(), MaxX = 0, MinY = Imagen.getHeight(), MaxY = 0;
		for (int y = 0; y < Imagen.getHeight(); y++)
			for (int x = 0; x < Imagen.getWidth(); x++)
				if (Imagen.getPixel(x, y) == Color.RED)
				{
					MinX = Math.min(MinX, x);
					MaxX = Math.max(MaxX, x);
					MinY = Math.min(MinY, y);
					MaxY = Math.max(MaxY, y);
				}
		// A box centred in width W has MinX + MaxX near W - 1; for W = 1080, red from 100 to 979
		// sums to 1079, which is within half a cell of 1080.
		int Holgura = Dibujo.TamanoCelda / 2;
		assertEquals(Imagen.getWidth(), MinX + MaxX, Holgura);
		assertEquals(Imagen.getHeight(), MinY + MaxY, Holgura);
	}

	@Test
	public void countersTickOncePerPeriodAndWrapAt99()
	{
		// Robolectric's clock moves on by one frame during the view's first frame, so the
		// frame with no time elapsed is the third.
		Dibujo.draw(new Canvas(Imagen));
		Dibujo.draw(new Canvas(Imagen));
		// The counters are copied because Contador itself changes as frames are drawn.
		ArrayList<Integer> Antes = new ArrayList<Integer>(Dibujo.Contador);
		Dibujo.draw(new Canvas(Imagen));
		assertEquals(Antes, Dibujo.Contador);

		// Counter 0 and its expected copy are both set to 99, so that counter must wrap.
		Dibujo.Contador.set(0, 99);
		Antes.set(0, 99);
		// Each counter must advance exactly once in 1900 ms, so the period fits in that span once
		// and not twice; counter 0 goes to (99 + 1) % 100 = 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
		Dibujo.draw(new Canvas(Imagen));
		for (int i = 0; i < Dibujo.TotalContador; i++)
			assertEquals((Antes.get(i) + 1) % 100, (int) Dibujo.Contador.get(i));
	}

	@Test
	public void optionsMenuHoldsSixItemsAndLeavesOthersToTheSystem()
	{
		Menu Menu = CronArtStart.Opciones(Actividad);
		int[] Titulos = {R.string.config, R.string.about, R.string.quit, R.string.history, R.string.license, R.string.credits};
		assertEquals(Titulos.length, Menu.size());
		for (int i = 0; i < Titulos.length; i++)
		{
			assertEquals(Actividad.getString(Titulos[i]), Menu.getItem(i).getTitle().toString());
			assertNotNull(Menu.getItem(i).getIcon());
		}
		// An id the menu does not hold must return false, which leaves the item to the system.
		assertFalse(Actividad.onOptionsItemSelected(new RoboMenuItem(12345)));
	}

	@Test
	public void settingsStoreTheTextSizeAndTheGridFollows()
	{
		Elige(R.id.config);
		Intent Intento = shadowOf(Actividad).getNextStartedActivity();
		assertEquals(CronArtPreferences.class.getName(), Intento.getComponent().getClassName());
		// Robolectric only records the intent, so the preferences activity is built here from it.
		CronArtPreferences Ajustes = Robolectric.buildActivity(CronArtPreferences.class, Intento).setup().get();
		ListPreference Tamano = (ListPreference) Ajustes.findPreference("tamano");
		// With nothing stored, the default "42" must already match the paint's text size.
		assertEquals("42", Tamano.getValue());
		assertEquals(42f, Dibujo.Pintura.getTextSize(), 0);

		// The old cell size is kept so the grid can be shown to grow with the larger text.
		int Celda = Dibujo.TamanoCelda;
		Tamano.setValue("72");
		// Idling lets the preference change reach the drawing view before its paint is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(72f, Dibujo.Pintura.getTextSize(), 0);
		assertTrue(Dibujo.TamanoCelda > Celda);
	}

	@Test
	public void aboutLicenseCreditsAndHistoryShowTheirDialogs()
	{
		// Each row holds the menu id, the expected dialog title and a string the message must
		// contain.
		int[][] Casos = {{R.id.about, R.string.about, R.string.fecha}, {R.id.license, R.string.license, R.string.text_license},
			{R.id.credits, R.string.credits, R.string.text_credits}, {R.id.history, R.string.history, R.string.text_history}};
		for (int[] Caso : Casos)
		{
			Elige(Caso[0]);
			AlertDialog Dialogo = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(Dialogo.isShowing());
			assertEquals(Actividad.getString(Caso[1]), shadowOf(Dialogo).getTitle().toString());
			// The check uses contains, since the message may hold more than that one string.
			assertTrue(shadowOf(Dialogo).getMessage().toString().contains(Actividad.getString(Caso[2])));
			assertEquals(Actividad.getString(R.string.OK), Dialogo.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
			// The dialog is dismissed so only one dialog is showing when the next case runs.
			Dialogo.dismiss();
		}
	}
}
