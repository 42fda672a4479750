package com.velmedex.tamillanguage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import java.time.Duration;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

	@Before
	public void setUp() {
		AppConstants.SELECTED_INDEX = -1;
		AppFlow.knowSounds();
		// an asset's descriptor is keyed by its place in the package, so playing() can name it
		DataSource.setFileDescriptorTransform((fd, offset) -> "asset@" + offset);
	}

	@After
	public void tearDown() {
		DataSource.reset();
	}

	/** The asset sound the quiz's player was given. */
	private static String playing(Quiz quiz) throws Exception {
		DataSource source = shadowOf(quiz.player).getDataSource();
		for (String name : quiz.getAssets().list("")) {
			try (AssetFileDescriptor afd = name.endsWith(".mp3") ? quiz.getAssets().openFd(name) : null) {
				if (afd != null && DataSource.toDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength()).equals(source))
					return name;
			}
		}
		return null;
	}

	private static String asked(Quiz quiz) {
		return quiz.labels[1][quiz.options[quiz.selected]];
	}

	/** Quiz tile, consonants: four pictures, the asked sound, refresh, a right and a wrong tap. */
	@Test
	public void quizAsksPlaysAndAnswers() throws Exception {
		Quiz quiz = (Quiz) AppFlow.open(2, 1);
		GridView grid = (GridView) quiz.findViewById(R.id.grid_view);
		assertEquals("Quiz - Consonants", quiz.getSupportActionBar().getTitle());
		assertEquals(4, grid.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			assertEquals(quiz.icons[1][quiz.options[i]], quiz.mThumbIds[i]);
			assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
		}
		// the intro, then the asked picture's sound
		assertEquals("quiz_time.mp3", playing(quiz));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertEquals(asked(quiz), playing(quiz));

		quiz.findViewById(R.id.refresh).performClick();
		assertEquals(asked(quiz), playing(quiz));
		assertTrue(quiz.player.isPlaying());

		// right on the first try: applause, then a new question
		ListAdapter before = grid.getAdapter();
		AppFlow.tap(grid, quiz.selected);
		assertEquals("applause.mp3", playing(quiz));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(before, grid.getAdapter());
		assertFalse(grid.isEnabled());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotSame(before, grid.getAdapter());
		assertTrue(grid.isEnabled());
		assertEquals(asked(quiz), playing(quiz));

		// wrong: a beep and that cell blanked
		int wrong = (quiz.selected + 1) % 4;
		AppFlow.tap(grid, wrong);
		assertEquals("beep4.mp3", playing(quiz));
		assertEquals(R.drawable.empty, quiz.mThumbIds[wrong]);
		assertEquals(R.drawable.empty, grid.getAdapter().getItem(wrong));
	}

	/** Words quiz: the row holds one picture twice; a question still shows four different pictures. */
	@Test
	public void questionNeverShowsAPictureTwice() throws Exception {
		Quiz quiz = (Quiz) AppFlow.open(2, 2);
		assertEquals(quiz.icons[2][9], quiz.icons[2][29]);
		quiz.generator = new Random() {
			int[] next = { 9, 29, 0, 1, 2 };
			int k;

			@Override
			public int nextInt(int bound) {
				return next[k++ % next.length] % bound;
			}
		};
		quiz.r.run();
		Set<Integer> shown = new HashSet<>();
		for (int id : quiz.mThumbIds)
			shown.add(id);
		assertEquals(4, shown.size());
	}
}
