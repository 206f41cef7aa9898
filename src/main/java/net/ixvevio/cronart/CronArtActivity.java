/*
 * Shows a full-screen grid of two-digit counters that each step from 00 to 99 and wrap around,
 * each at its own random pace. Dibujo builds the grid from the view size and the font-size
 * preference whenever the view is resized or any preference changes. On each draw it advances the
 * counters by the real time that has passed, then calls invalidate so drawing runs continuously.
 * The options menu opens the preferences screen, shows one of four prebuilt dialogs, or ends the
 * process.
 */
package net.ixvevio.cronart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

public class CronArtActivity extends Activity 
{
	Intent Config;
	AlertDialog About;
	AlertDialog License;

	AlertDialog Credits;

	AlertDialog History;

	/**
	 * Contador, Lapso and Transcurrido are parallel lists with one entry per cell. They are filled
	 * and read in row-major order, from MinFil to MaxFil and from MinCol to MaxCol.
	 */
	public class Dibujo extends View implements OnSharedPreferenceChangeListener
	{
		Random Ruleta = new Random();
		ArrayList<Integer> Contador;
		ArrayList<Integer> Lapso;
		ArrayList<Integer> Transcurrido;
		SharedPreferences Pref;
		Context Contexto;
		Paint Pintura = new Paint(Paint.ANTI_ALIAS_FLAG);

		int Altura;
		int Anchura;
		int TamanoCelda;
		int MinFil;
		int MaxFil;
		int MinCol;
		int MaxCol;
		int TotalContador;
		int CentroX;
		int CentroY;
		long Antes;
		long Ahora;

		public Dibujo(Context context)
		{
			super(context);
			Contexto = context;
			Pref = PreferenceManager.getDefaultSharedPreferences(Contexto);
			Pref.registerOnSharedPreferenceChangeListener(this);
			Pintura.setTextAlign(Paint.Align.CENTER);
			Pintura.setTypeface(Typeface.MONOSPACE);
			Pintura.setColor(Color.RED);
		}

		@Override
		protected void onSizeChanged(int Anc, int Alt, int OldAnc, int OldAlt)
		{
			Altura = Alt;
			Anchura = Anc;
			PreparaFuente();
			PreparaValoresIniciales();
			super.onSizeChanged(Anc, Alt, OldAnc, OldAlt);
		}

		void PreparaFuente()
		{
			// The size is stored as a string, so a value that is not numeric makes parseInt throw
			// NumberFormatException.
			String TamanoCadena = Pref.getString("tamano", "42");
			int TamanoTexto = Integer.parseInt(TamanoCadena);
			Pintura.setTextSize(TamanoTexto);
		}

		void PreparaValoresIniciales()
		{
			Rect Limites = new Rect();
			Pintura.getTextBounds("00", 0, 2, Limites);
			// Each cell is a square sized to fit the widest two-digit text.
			TamanoCelda = Math.max(Limites.width(), Limites.height());
			CentroX = Anchura/2;
			// drawText treats y as the baseline, so the centre is moved down half a cell to centre
			// the digits vertically.
			CentroY = Altura/2 + TamanoCelda/2;

			// Cells sit two cell sizes apart. For example, with Altura 800 and TamanoCelda 40 this
			// gives (800-40)/2 = 380, then /40 = 9, then /2 = 4, so the rows run from -4 to 4.
			MaxFil = (Altura - TamanoCelda)/2/TamanoCelda/2;
			MinFil = -MaxFil;
			MaxCol = (Anchura - TamanoCelda)/2/TamanoCelda/2;
			MinCol = -MaxCol;
			TotalContador = (MaxFil - MinFil + 1) * (MaxCol - MinCol + 1);

			Contador = new ArrayList<Integer>();
			Lapso = new ArrayList<Integer>();
			Transcurrido = new ArrayList<Integer>();

			for(int i = 0; i < TotalContador; i++)
			{
				Contador.add(Ruleta.nextInt(100));

				// Each cell's step interval is between 100 and 1900 ms in steps of 100. The random
				// starting elapsed time, below that interval, staggers the first steps.
				int Tiempo = Ruleta.nextInt(19) * 100 + 100;
				Lapso.add(Tiempo);
				Transcurrido.add(Ruleta.nextInt(Tiempo));
			}

			// The first onDraw measures its elapsed time from this Ahora, not from Antes.
			Antes = 0;
			Ahora = SystemClock.uptimeMillis();
		}

		/**
		 * Any key change rebuilds the grid, which also re-randomises every counter.
		 */
		public void onSharedPreferenceChanged(SharedPreferences Pref, String key)
		{
			PreparaFuente();
			PreparaValoresIniciales();
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			Antes = Ahora;
			Ahora = SystemClock.uptimeMillis();
			long TiempoEntreLlamadas = Ahora - Antes;

			int i = 0;

			for(int Fil = MinFil; Fil <= MaxFil; Fil++)
			{
				for(int Col = MinCol; Col <=MaxCol; Col++)
				{
					int Num = Contador.get(i);
					String NumTex = Integer.toString(Num);
					if(Num < 10)
						NumTex = "0" + NumTex;
					canvas.drawText(NumTex, CentroX + TamanoCelda*2*Col, CentroY + TamanoCelda*2*Fil, Pintura);

					// Elapsed time builds up per cell until it reaches that cell's interval. It is
					// then reset to 0 and any overshoot is dropped, so each cell advances by at
					// most one per frame.
					Transcurrido.set(i, (int)(Transcurrido.get(i) + TiempoEntreLlamadas));
					if(Transcurrido.get(i) >= Lapso.get(i))
					{
						Transcurrido.set(i, 0);
						Num++;
						// The count wraps from 99 back to 00.
						if(Num == 100)
							Num = 0;
						Contador.set(i, Num);
					}
					i++;
				}
			}
			// Invalidating from inside onDraw schedules the next frame, which keeps the animation
			// running.
			invalidate();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// onSizeChanged builds the grid once the view is laid out, before the first onDraw reads
		// the lists.
		setContentView(new Dibujo(this));

		/*** About ***/
		AlertDialog.Builder Constructor = new AlertDialog.Builder(this);

	    String Mensaje = "<b>" + getString(R.string.app_name) + "</b>";
		Mensaje += "<BR>" + getString(R.string.version);
		Mensaje += " " + getString(R.string.num_version);
		Mensaje += ", " + getString(R.string.fecha);
		Mensaje += "<BR>Alex Sample";
		Mensaje += "<BR>http://author.example";

		Constructor.setTitle(getString(R.string.about));
		Constructor.setMessage(Html.fromHtml(Mensaje));
		Constructor.setPositiveButton(getString(R.string.OK), null);
		About = Constructor.create();

		/*** License ***/
		AlertDialog.Builder Constructor1 = new AlertDialog.Builder(this);
		Constructor1.setTitle(getString(R.string.license));
		Constructor1.setMessage(getText(R.string.text_license));
		Constructor1.setPositiveButton(getString(R.string.OK), null);
		License = Constructor1.create();

		/*** Credits ***/
		AlertDialog.Builder Constructor2 = new AlertDialog.Builder(this);
		Constructor2.setTitle(getString(R.string.credits));
		Constructor2.setMessage(getText(R.string.text_credits));
		Constructor2.setPositiveButton(getString(R.string.OK), null);
		Credits = Constructor2.create();

		/*** History ***/
		AlertDialog.Builder Constructor3 = new AlertDialog.Builder(this);
		Constructor3.setTitle(getString(R.string.history));
		Constructor3.setMessage(getText(R.string.text_history));
		Constructor3.setPositiveButton(getString(R.string.OK), null);
		History = Constructor3.create();

		/*** Configuracion ***/
		Config = new Intent(getBaseContext(), CronArtPreferences.class);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.options, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handled items return true, and any other item is passed to the superclass.
		boolean result = true;

		switch (item.getItemId())
		{
			case R.id.config:
				startActivity(Config);
				break;

			case R.id.quit:
				finish();
				// After finishing the activity, the whole process is also terminated.
				System.runFinalization();
				System.exit(0);
				break;

			case R.id.about:
				About.show();
				break;

			case R.id.license:
				License.show();
				break;

			case R.id.credits:
				Credits.show();
				break;

			case R.id.history:
				History.show();
				break;

			default:
				result = super.onOptionsItemSelected(item);
		}

		return result;
	}
}
