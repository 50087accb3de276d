/*
 * Runs the in-game screens of a side-scrolling shooter on a 176x208 canvas. paint picks a screen
 * from the screen state: the asset loading bar, the level intro, the flight loop, pause, game over
 * and win, and it always clears pressedKeys afterwards. In flight, runFrame handles input and then
 * updates shots, enemies, the player and pickups before drawing them back to front with the HUD on
 * top. Objects live in static BaseGameCanvas arrays whose live counts go down as update loops free
 * slots, and the draw loops use those counts to stop early. resetGame must run before the level
 * intro, which increments stage and calls resetStage, and startWave then walks that stage's wave
 * table one wave at a time.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PlayScreen extends BaseGameCanvas {
    // 角色/系统特效表（飞机、爆炸、子弹等）
    FrameImage[] planeSprites = new FrameImage[3];
    /**
     * Blink-frame variants of planeSprites, drawn on odd player.health ticks and indexed by
     * weaponType capped at 2.
     */
    FrameImage[] superPlaneSprites = new FrameImage[3];
    /**
     * Indexed by Enemy.kind. Slots 11 to 13 are reloaded on every stage by loadLateEnemies, and
     * the rest are filled during the loading screen.
     */
    FrameImage[] enemySprites;
    /**
     * Indexed by projectile kind. Slot 5 is also used for the bomb clouds in drawPlayer.
     */
    FrameImage[] missileSprites;
    FrameImage[] pickupSprites;
    /**
     * Five-frame explosion used for actors in state 6, both alone and in the staggered multi-point
     * formations.
     */
    FrameImage burstSprite;
    FrameImage flashSprite;
    /**
     * Hit overlay whose frame is 4 - health, so it has frames 0 to 3 for health 4 down to 1.
     */
    FrameImage hurtSprite;

    // 背景滚动参数（每层：x/y/速度）
    int[][] layerPositions;
    /**
     * Twenty bomb clouds as [x, y] in pixels, filled by initCloudOffsets each time a bomb is
     * dropped.
     */
    int[][] cloudOffsets;

    /**
     * Vertical strip of digit glyphs, 9 px per digit, read through a clip window by drawNumber.
     */
    Image numberImage;
    Image hpFrame;
    Image bombIcon;

    /**
     * True when column 0 of the current stage's LEVEL_TABLE row is 1.
     */
    boolean hasBoss;
    /**
     * Frames left before the current wave starts spawning. It is loaded from cell [0][0] of the
     * wave.
     */
    short startDelay;
    /**
     * Index of the current wave within tileMap rather than of the stage. Once it equals
     * tileMap.length, no wave is running and the end-of-stage countdown in updateEnemies starts.
     */
    byte stageIndex;
    /**
     * True while the current wave still has units to spawn. A wave advances only after this is
     * false and unitCount drops to 0.
     */
    boolean spawnPending;
    /**
     * One row per wave entry, with row 0 unused: [0] frames until the next spawn, [1] frames to
     * reload after a spawn, [2] units spawned so far. It is sized by resetStage to the longest
     * wave of the stage.
     */
    byte[][] spawnTimers;
    /**
     * Units spawned so far in the current wave. Spawning stops when this reaches totalSpawns.
     */
    byte spawnedCount;
    byte totalSpawns;
    /**
     * Rows in the current wave, including header row 0, so the spawn loops run from 1 to waveCount
     * - 1.
     */
    byte waveCount;
    /**
     * Frames to wait after the last wave before the player is switched from state 4 to fly-out
     * state 5. While it is non-zero, state 5 means flying in instead.
     */
    byte endDelay;

    final int levelTimeLimit;
    final int bonusLimit;
    final int shotLimit;
    final int lifeLimit;
    final int bulletLimit;

    public PlayScreen(GameMIDlet midlet) {
        super(midlet);
        enemySprites = new FrameImage[14];
        missileSprites = new FrameImage[13];
        pickupSprites = new FrameImage[5];
        layerPositions = new int[3][3];
        hasBoss = false;
        startDelay = 0;
        stageIndex = 0;
        spawnPending = true;
        spawnTimers = null;
        spawnedCount = 0;
        totalSpawns = 0;
        waveCount = 0;
        // resetStage sets this to 15 before each stage, so 30 only holds until the first stage
        // starts.
        endDelay = 30;

        cloudOffsets = new int[20][2];

        levelTimeLimit = 33;
        bonusLimit = 5;

        shotLimit = 7;
        lifeLimit = 9;
        bulletLimit = 8;
    }

    public void drawBackground(Graphics graphics) {
        // Drawing also advances the layer's scroll, so calling this twice in one frame would
        // scroll the layer twice as fast.
        drawScrollingImage(graphics, 0);
    }

    /**
     * Draws one burst at each point relative to the offset. Each part uses frame (frame + k) % 5
     * so the parts animate out of step; for example, frame 7 gives part 0 frame 2 and part 1 frame
     * 3.
     */
    private void drawFormation(Graphics graphics, int[][] points, int frame, int offsetX, int offsetY) {
        for (int k = 0; k < points.length; k++) {
            int[] point = points[k];
            int partFrame = (frame + k) % 5;
            burstSprite.drawTiled(partFrame, graphics, offsetX + point[0], offsetY + point[1]);
        }
    }

    /**
     * Despite its name, this draws projectiles: player shots from bulletList, then enemy shots
     * from spriteList, each with the missileSprites entry for its kind.
     */
    public void drawEnemies(Graphics graphics) {
        int drawn = 0;

        // 绘制 bulletList 中的弹体
        for (int i = 0; i < BaseGameCanvas.bulletList.length; i++) {
            if (BaseGameCanvas.bulletList[i] != null) {
                BaseGameCanvas.bulletList[i].draw(graphics, missileSprites[BaseGameCanvas.bulletList[i].kind]);
                drawn++;
            }
            // With playerShotCount at 0, this ends the loop after the first slot.
            if (drawn >= BaseGameCanvas.playerShotCount) {
                break;
            }
        }

        // 绘制 spriteList 中的弹体
        drawn = 0;
        for (int i = 0; i < BaseGameCanvas.spriteList.length; i++) {
            if (BaseGameCanvas.spriteList[i] != null) {
                BaseGameCanvas.spriteList[i].draw(graphics, missileSprites[BaseGameCanvas.spriteList[i].kind]);
                drawn++;
            }
            // Same early stop, bounded by enemyShotCount, which counts the live entries of spriteList.
            if (drawn >= BaseGameCanvas.enemyShotCount) {
                break;
            }
        }
    }

    /**
     * Draws one frame of a dying actor and advances deathFrame, so every call moves the animation
     * on. When it ends, the actor is set to state 0 and the next update pass frees it. Kinds 11
     * and 12 keep their body visible under bursts for 50 frames; other kinds are replaced by a
     * single burst that lasts frameCount frames.
     */
    public void drawActor(Graphics graphics, Enemy actor) {
        int origin;
        switch (actor.kind) {
            case 11:
                // 绘制本体
                actor.draw(graphics, enemySprites[actor.kind]);
                // Positions are stored in hundredths of a pixel. A posX of 5000 puts the burst
                // origin at x 50, and the first point then lands at x 41.
                origin = actor.posX / 100;
                int originY = actor.posY / 100;
                // 在多个位置播放爆炸动画
                drawFormation(graphics, new int[][]{
                        {-9, 2},
                        {10, -4}
                }, actor.deathFrame, origin, originY);
                actor.deathFrame++;
                if (actor.deathFrame == 50) {
                    actor.state = 0;
                }
                break;
            case 12:
                // 绘制本体
                actor.draw(graphics, enemySprites[actor.kind]);
                origin = actor.posX / 100;
                int baseY = actor.posY / 100;
                // 在多个位置播放爆炸动画
                drawFormation(graphics, new int[][]{
                        {-12, 12},
                        {-15, -9},
                        {13, 11},
                        {14, -10}
                }, actor.deathFrame, origin, baseY);
                actor.deathFrame++;
                if (actor.deathFrame == 50) {
                    actor.state = 0;
                }
                break;
            default:
                // 播放击毁动画
                burstSprite.drawTiled(actor.deathFrame, graphics, actor.posX / 100, actor.posY / 100);
                actor.deathFrame++;
                // Because the burst sheet has 5 frames, a default death lasts 5 drawn frames.
                if (actor.deathFrame == burstSprite.frameCount) {
                    actor.state = 0;
                }
        }
    }

    /**
     * Used by the SCREEN_PLAY state. It only draws (and scrolls) the background, with no object
     * updates.
     */
    private void drawBackdrop(Graphics graphics) {
        drawBackground(graphics);
        return;
    }

    /**
     * Draws every live unit. Units in state 6 go through drawActor's death animation; others draw
     * their body and, while health > 0, the hit overlay. The loop stops once unitCount units have
     * been drawn.
     */
    public void drawHostiles(Graphics graphics) {
        int drawn = 0;

        for (int i = 0; i < BaseGameCanvas.unitList.length; i++) {
            if (BaseGameCanvas.unitList[i] != null) {
                if (BaseGameCanvas.unitList[i].state == 6) {
                    drawActor(graphics, BaseGameCanvas.unitList[i]);
                } else {
                    // 绘制敌人本体
                    BaseGameCanvas.unitList[i].draw(graphics, enemySprites[BaseGameCanvas.unitList[i].kind]);
                    // 绘制敌人受击效果（如果生命值大于0）
                    if (BaseGameCanvas.unitList[i].health > 0) {
                        // drawDying also lowers health by one, so a hit shown with health 4 fades
                        // out over four drawn frames.
                        drawDying(graphics, BaseGameCanvas.unitList[i]);
                    }
                }
                // 增加已绘制敌人计数
                drawn++;
            }

            // 当已绘制敌人数量达到当前敌人总数时，结束循环
            if (drawn < BaseGameCanvas.unitCount) {
                continue;
            }
            break;
        }
    }

    /**
     * spareCounter starts at 5, so the full screen is painted only on the first call; later calls
     * just count down. With counter 2 it drops to 1 and the prompt is drawn. From 0, any new key
     * press leaves, and spareCounter is set back to 5 for the next screen that uses it.
     */
    private void drawGameOver(Graphics graphics) {
        if (spareCounter == 5) {
            // 绘制黑色背景
            graphics.setColor(0);
            graphics.fillRect(0, 0, 176, 208);

            // 绘制游戏结束图像
            graphics.drawImage(loadImage("/gameover.png"), 88, 104, 17);

            // 判断得分是否足以进入排行榜，并显示相应信息
            if (score > scoreTable[4]) {
                graphics.setColor(65280);
                graphics.drawString("\u0412\u0430\u0448 \u0441\u0447\u0435\u0442 \u0420\u0430\u043d\u0433\u0430", 88, 150, 17);
            } else {
                graphics.setColor(16776960);
                graphics.drawString("\u041d\u0435\u0442 \u0432\u0430\u0448\u0435\u0433\u043e \u0440\u0430\u043d\u0433\u0430", 88, 150, 17);
            }
        }

        // 更新倒计时
        if (spareCounter > 0) {
            spareCounter--;
        }

        // 倒计时结束且按键按下时，重置相关变量
        if (spareCounter == 0 && pressedKeys != 0) {
            // Setting stage to 0 here only clears it; resetGame sets the real starting value when
            // a new game begins.
            BaseGameCanvas.stage = 0;  // 重置关卡
            if (score > scoreTable[4]) {
                setScreen(SCREEN_NAME_ENTRY);  // 设置屏幕状态
            } else {
                setScreen(SCREEN_MAIN_MENU);  // 设置屏幕状态
            }
            menuIndex = 0;  // 重置菜单索引
            spareCounter = 5;  // 重置倒计时
        } else if (spareCounter == 1) {
            graphics.setColor(16711680);
            graphics.drawString(GameConstants.getString(11), 88, 190, 17);
        }
        return;
    }

    /**
     * The order is fixed: input first, then all updates, then drawing back to front with the HUD
     * last. This lets the HUD reset the clip and draw over everything.
     */
    public void runFrame(Graphics graphics) {
        // 检查输入
        if (handleInput()) return;

        // 启动音乐（若有开启）
        if (BaseGameCanvas.soundOn) {
            startSound();
        }

        this.updateShots();

        this.updateEnemies();

        // True means updatePlayer started a screen transition (game over, next intro or win), so
        // drawing is skipped for this frame.
        if (this.updatePlayer()) return;

        this.updatePickups();

        this.drawBackground(graphics);

        this.drawPickups(graphics);

        this.drawHostiles(graphics);

        this.drawPlayer(graphics);

        this.drawEnemies(graphics);

        this.drawHud(graphics);

    }

    /**
     * 绘制敌人受击的动画效果
     *
     * @param graphics 图形上下文，用于实际绘制
     * @param enemy    正在绘制动画的敌人对象
     */
    public void drawDying(Graphics graphics, Enemy enemy) {
        switch (enemy.kind) {
            default:
                this.hurtSprite.drawTiled(4 - enemy.health, graphics, enemy.posX / 100, enemy.posY / 100);
                enemy.health--;
        }
    }

    /**
     * Draws live pickups with the pickupSprites entry for their kind and stops once pickupCount of
     * them have been drawn.
     */
    public void drawPickups(Graphics graphics) {
        int count = 0;
        for (int i = 0; i < BaseGameCanvas.pickupList.length; i++) {
            // 如果当前道具存在，则进行绘制
            if (BaseGameCanvas.pickupList[i] != null) {
                BaseGameCanvas.pickupList[i].draw(graphics, this.pickupSprites[BaseGameCanvas.pickupList[i].kind]);
                count++;
            }
            // 如果已绘制的道具数量达到当前有效道具总数，则跳出循环
            if (!(count < BaseGameCanvas.pickupCount)) {
                break;
            }
        }
    }

    /**
     * Loading screen: each paint loads one asset group, numbered by lastState, and grows the bar
     * by 10 px, capped at 100 px. After lastState 4, for example, the bar is 40 px wide. Group 10
     * sets stateReady, and the next call starts a new game and opens the level intro.
     */
    private void drawIntro(Graphics graphics) {
        if (stateReady) {
            lastState = 0;
            resetGame();

            spareCounter = 5;

            setScreen(SCREEN_LEVEL_INTRO);
        } else {
            loadAssets(lastState++);

            graphics.setColor(16777215);

            graphics.fillRect(38, 100, (lastState > 10 ? 10 : lastState) * 10, 5);
        }
        return;
    }

    /**
     * Draws one background layer. A speed of 0 keeps it still; otherwise x moves left by speed
     * each call. Once x reaches -176 it snaps back to 0: with x -170 and speed 10, x becomes -180
     * and is reset to 0. While x is negative, a second copy 176 px to the right fills the gap.
     */
    public void drawScrollingImage(Graphics graphics, int layerIndex) {
        // 获取背景图像
        Image bg = backgroundImages[layerIndex];

        if (bg == null) {
            return;
        }

        // 如果滚动速度为0，直接绘制静态背景
        if (layerPositions[layerIndex][2] == 0) {
            graphics.drawImage(bg, layerPositions[layerIndex][0], layerPositions[layerIndex][1], 20);
        } else {
            // 更新背景滚动位置
            layerPositions[layerIndex][0] -= layerPositions[layerIndex][2];

            // 循环滚动处理
            if (layerPositions[layerIndex][0] <= -176) {
                layerPositions[layerIndex][0] = 0;
            }

            // 绘制当前位置的背景
            graphics.drawImage(bg, layerPositions[layerIndex][0], layerPositions[layerIndex][1], 20);

            // 如果背景滚动到左侧尽头，绘制第二部分背景以实现无缝连接
            if (layerPositions[layerIndex][0] < 0) {
                graphics.drawImage(bg, layerPositions[layerIndex][0] + 176, layerPositions[layerIndex][1], 20);
            }
        }

        return;
    }

    /**
     * Title card for the next stage, painted once when spareCounter is 5. The title is chosen from
     * stage before it is incremented, so stage 0 shows the first title; other stage values show no
     * title. spareCounter keeps falling on every call until a key is pressed or held, which enters
     * the stage.
     */
    private void drawLevelIntro(Graphics graphics) {
        if (spareCounter == 5) {
            clearBackgrounds();

            graphics.setColor(0);
            graphics.fillRect(0, 0, 176, 208);

            graphics.setColor(16777215);
            switch (BaseGameCanvas.stage) {
                case 0:
                    graphics.setColor(16777215);
                    graphics.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c 1", 88, 24, 17);
                    break;
                case 1:
                    graphics.setColor(16777215);
                    graphics.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c 2", 88, 24, 17);
                    break;
                case 2:
                    graphics.setColor(16777215);
                    graphics.drawString("\u0423\u0440\u043e\u0432\u0435\u043d\u044c 3", 88, 24, 17);
                    break;
                default:
            }

            graphics.setColor(65280);
            graphics.drawString(GameConstants.getString(11), 88, 144, 17);

        }

        spareCounter--;

        if (pressedKeys != 0 || heldKeys != 0) {
            // Stage is incremented before resetStage, so the layout tables, which are read with
            // stage - 1, see the stage being entered. Because resetGame sets stage to FIRST_STAGE -
            // 1, the first stage played is FIRST_STAGE.
            BaseGameCanvas.stage++;

            resetStage();

            setScreen(SCREEN_FLIGHT);

            spareCounter = 5;

        }
        return;
    }

    /**
     * The left soft key returns to the main menu with menuIndex 1, and the right soft key resumes
     * flight. The pause text blinks on even blinkTick values.
     */
    private void drawPauseMenu(Graphics graphics) {
        if (consumeKey(KEY_SOFT_LEFT)) {
            setScreen(SCREEN_MAIN_MENU);
            menuIndex = 1;
        } else if (consumeKey(KEY_SOFT_RIGHT)) {
            setScreen(SCREEN_FLIGHT);
        }

        // Drops the remaining input so the key that resumed flight is not also read as a move or
        // bomb on the first flight frame.
        clearInput();

        graphics.setColor(16777215);
        graphics.fillRect(48, 60, 80, 30);

        graphics.fillRect(0, 184, 176, 1);

        graphics.setColor(12303291);
        graphics.fillRect(0, 185, 176, 23);

        graphics.setColor(0);
        if (blinkTick % 2 == 0) {
            graphics.drawString("\u041f\u0430\u0443\u0437\u0430", 88, 66, 17);
        }

        // Anchors 36 (BOTTOM|LEFT) and 40 (BOTTOM|RIGHT) pin the two soft-key labels to the bottom
        // corners.
        graphics.drawString("\u041d\u0430\u0437\u0430\u0434", 0, 204, 36);
        graphics.drawString("\u041f\u0440\u043e\u0434\u043e\u043b\u0436\u0438\u0442\u044c", 176, 204, 40);
        return;
    }

    /**
     * Draws the bomb clouds and then the player. While bombTimer is above 0 the clouds sweep right
     * 20 px per tick: x offset = (10 - bombTimer) * 20, so 0 at bombTimer 10 and 180 at bombTimer
     * 1.
     */
    public void drawPlayer(Graphics graphics) {
        // 绘制炸弹效果
        if (BaseGameCanvas.bombTimer > 0) {
            // Each cloud keeps its own y from cloudOffsets, while all of them share the sweeping x
            // shift.
            for (int i = 0; i < cloudOffsets.length; i++) {
                missileSprites[5].draw(graphics, cloudOffsets[i][0] + (10 - BaseGameCanvas.bombTimer) * 20, cloudOffsets[i][1]);
            }
        }

        // 如果玩家处于非激活状态，则不绘制
        if (BaseGameCanvas.player.state == 0) {
            return;
        }

        // 受击计数为0时正常绘制，否则交替使用两套图像闪烁
        if (BaseGameCanvas.player.health == 0) {
            if (BaseGameCanvas.player.state == 6) {
                drawActor(graphics, BaseGameCanvas.player);
            } else {
                // weaponType values above 1 all use sprite index 2.
                BaseGameCanvas.player.draw(graphics, planeSprites[BaseGameCanvas.weaponType > 1 ? 2 : BaseGameCanvas.weaponType]);
            }
        } else if (BaseGameCanvas.player.health % 2 == 0) {
            // 根据受击计数交替使用不同图像绘制角色
            BaseGameCanvas.player.draw(graphics, planeSprites[BaseGameCanvas.weaponType > 1 ? 2 : BaseGameCanvas.weaponType]);
        } else {
            BaseGameCanvas.player.draw(graphics, superPlaneSprites[BaseGameCanvas.weaponType > 1 ? 2 : BaseGameCanvas.weaponType]);
        }
    }

    /**
     * Draws the HP bar at 3 px per armor point, a red trail that shrinks 1 px per frame toward the
     * bar, up to four bomb icons, the frame image, the spare-life count and the score. For
     * example, armor 10 gives 30 px of green; a trail of 36 adds 6 px of red from x 56 and becomes
     * 35.
     */
    public void drawHud(Graphics graphics) {
        // 计算 HP 条长度（每1点armor对应3像素宽）
        int hpBarLen = BaseGameCanvas.player.armor * 3;

        // 重置绘图区域为全屏
        graphics.setClip(0, 0, 176, 208);

        // 绘制绿色部分（当前HP）
        graphics.setColor(65280);
        graphics.fillRect(26, 2, hpBarLen, 6);

        // 如果延迟血量大于当前HP，绘制红色部分（损伤效果）
        if (BaseGameCanvas.hpBarTrail > hpBarLen) {

            graphics.setColor(16711680);
            graphics.fillRect(26 + hpBarLen, 2, BaseGameCanvas.hpBarTrail - hpBarLen, 6);

            BaseGameCanvas.hpBarTrail--;
        }

        // 绘制炸弹图标（最多4个）
        for (int k = 0; k < BaseGameCanvas.bombs; k++) {
            graphics.drawImage(bombIcon, 100 + k * 23, 204, 36);
            // Breaking after k equals 3 caps the icons at four, at x 100, 123, 146 and 169,
            // whatever the bomb count.
            if (k >= 3) {
                break;
            }
        }

        // 绘制HUD框架
        graphics.drawImage(hpFrame, 0, 0, 20);

        // 显示剩余生命数
        graphics.setColor(65280);

        // Shows lives - 1, floored at 0.
        graphics.drawString((lives > 0 ? lives - 1 : 0) + "", 11, 1, 20);

        // 绘制分数（数字逐个绘制）
        drawNumber(graphics, numberImage, score, 1, 188);

    }

    // 绘制玩家通关画面
    private void drawWinScreen(Graphics graphics) {
        // 如果是第一次显示，则绘制黑色背景和完成图像
        if (spareCounter == 5) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, 176, 208);

            graphics.drawImage(loadImage("/win.png"), 88, 104, 17);

            // 根据得分显示不同颜色的提示文本
            if (score > scoreTable[4]) {
                graphics.setColor(65280);
                graphics.drawString("\u0412\u0430\u0448 \u0441\u0447\u0435\u0442 \u0420\u0430\u043d\u0433\u0430", 88, 170, 17);
            } else {
                graphics.setColor(16776960);
                graphics.drawString("\u041d\u0435\u0442 \u0432\u0430\u0448\u0435\u0433\u043e \u0440\u0430\u043d\u0433\u0430", 88, 170, 17);
            }
        }

        // 更新倒计时
        if (spareCounter > 0) {
            spareCounter--;
        }

        // 倒计时结束且有按键输入时，根据得分跳转到相应界面
        if (spareCounter == 0 && pressedKeys != 0) {
            BaseGameCanvas.stage = 0;
            if (score > scoreTable[4]) {
                setScreen(SCREEN_NAME_ENTRY);
            } else {
                setScreen(SCREEN_MAIN_MENU);
            }
            menuIndex = 0;
            spareCounter = 5;
        } else if (spareCounter == 1) {
            graphics.setColor(16711680);
            graphics.drawString(GameConstants.getString(11), 88, 190, 17);
        }
        return;
    }

    /**
     * Gives each of the 20 clouds an x between 0 and 20 and a y inside its own 10-px band (cloud 3
     * sits between 30 and 40). Together the clouds cover 0 to 200 px down the screen.
     */
    private void initCloudOffsets() {
        cloudOffsets[0][0] = randomRange(0, 20);
        cloudOffsets[0][1] = randomRange(0, 10);
        cloudOffsets[1][0] = randomRange(0, 20);
        cloudOffsets[1][1] = randomRange(10, 20);
        cloudOffsets[2][0] = randomRange(0, 20);
        cloudOffsets[2][1] = randomRange(20, 30);
        cloudOffsets[3][0] = randomRange(0, 20);
        cloudOffsets[3][1] = randomRange(30, 40);
        cloudOffsets[4][0] = randomRange(0, 20);
        cloudOffsets[4][1] = randomRange(40, 50);
        cloudOffsets[5][0] = randomRange(0, 20);
        cloudOffsets[5][1] = randomRange(50, 60);
        cloudOffsets[6][0] = randomRange(0, 20);
        cloudOffsets[6][1] = randomRange(60, 70);
        cloudOffsets[7][0] = randomRange(0, 20);
        cloudOffsets[7][1] = randomRange(70, 80);
        cloudOffsets[8][0] = randomRange(0, 20);
        cloudOffsets[8][1] = randomRange(80, 90);
        cloudOffsets[9][0] = randomRange(0, 20);
        cloudOffsets[9][1] = randomRange(90, 100);
        cloudOffsets[10][0] = randomRange(0, 20);
        cloudOffsets[10][1] = randomRange(100, 110);
        cloudOffsets[11][0] = randomRange(0, 20);
        cloudOffsets[11][1] = randomRange(110, 120);
        cloudOffsets[12][0] = randomRange(0, 20);
        cloudOffsets[12][1] = randomRange(120, 130);
        cloudOffsets[13][0] = randomRange(0, 20);
        cloudOffsets[13][1] = randomRange(130, 140);
        cloudOffsets[14][0] = randomRange(0, 20);
        cloudOffsets[14][1] = randomRange(140, 150);
        cloudOffsets[15][0] = randomRange(0, 20);
        cloudOffsets[15][1] = randomRange(150, 160);
        cloudOffsets[16][0] = randomRange(0, 20);
        cloudOffsets[16][1] = randomRange(160, 170);
        cloudOffsets[17][0] = randomRange(0, 20);
        cloudOffsets[17][1] = randomRange(170, 180);
        cloudOffsets[18][0] = randomRange(0, 20);
        cloudOffsets[18][1] = randomRange(180, 190);
        cloudOffsets[19][0] = randomRange(0, 20);
        cloudOffsets[19][1] = randomRange(190, 200);
    }

    /**
     * Frees slots 11 to 13 before loading them again, so the old images are no longer referenced
     * while the new ones load. This runs at the end of every resetStage.
     */
    private void loadLateEnemies() {
        enemySprites[11] = null;
        enemySprites[12] = null;
        enemySprites[13] = null;

        enemySprites[11] = new FrameImage("/enemy11.png", 1, 29, 21, true, 50, -3);
        enemySprites[12] = new FrameImage("/enemy12.png", 1, 37, 32, true, 60, 5);
        enemySprites[13] = new FrameImage("/enemy13.png", 1, 40, 24, true, 65, -6);
        return;
    }

    /**
     * Reads the current stage's LEVEL_TABLE row at index stage - 1: column 0 is the boss flag, and
     * columns 1 to 6 are [y, speed] pairs for the three layers. Each x starts at 0.
     */
    private void loadLevelLayout() {
        // 设置当前关卡是否有Boss
        hasBoss = GameConstants.LEVEL_TABLE[BaseGameCanvas.stage - 1][0] == 1;

        // 配置第一层背景
        layerPositions[0][0] = 0;
        layerPositions[0][1] = GameConstants.LEVEL_TABLE[BaseGameCanvas.stage - 1][1];
        layerPositions[0][2] = GameConstants.LEVEL_TABLE[BaseGameCanvas.stage - 1][2];

        // 配置第二层背景
        layerPositions[1][0] = 0;
        layerPositions[1][1] = GameConstants.LEVEL_TABLE[BaseGameCanvas.stage - 1][3];
        layerPositions[1][2] = GameConstants.LEVEL_TABLE[BaseGameCanvas.stage - 1][4];

        // 配置第三层背景
        layerPositions[2][0] = 0;
        layerPositions[2][1] = GameConstants.LEVEL_TABLE[BaseGameCanvas.stage - 1][5];
        layerPositions[2][2] = GameConstants.LEVEL_TABLE[BaseGameCanvas.stage - 1][6];

        // 加载背景资源
        loadBackground();
    }

    /**
     * Prepares a stage after stage has been incremented. It clears all object lists and counts and
     * places the player off-screen at x -20 px, y 80 px, in fly-in state 5. Then it loads the wave
     * table, sizes spawnTimers, starts wave 0, and loads the layout and late enemy images.
     */
    private void resetStage() {
        BaseGameCanvas.doubleUnitMode = false;
        // Starts 40 frames of blinking, during which the sprite alternates.
        BaseGameCanvas.player.health = 40;
        BaseGameCanvas.difficulty = 0;

        // 设置玩家初始位置并标记为不可用状态
        BaseGameCanvas.player.posX = -2000;
        BaseGameCanvas.player.posY = 8000;
        BaseGameCanvas.playerAlive = false;

        // 清空屏幕上的动画效果、单位数量、生成定时器等
        BaseGameCanvas.pickupCount = 0;
        BaseGameCanvas.unitCount = 0;
        BaseGameCanvas.enemyShotCount = 0;
        BaseGameCanvas.playerShotCount = 0;
        stageIndex = 0;
        // Frames to wait after the last wave before the fly-out begins.
        endDelay = 15;

        // 设置玩家准备进入飞行状态
        BaseGameCanvas.player.state = 5;
        BaseGameCanvas.bombTimer = 0;

        // 初始化所有敌人
        for (int i = 0; i < BaseGameCanvas.unitList.length; i++)
            BaseGameCanvas.unitList[i] = null;

        // 初始化所有精灵
        for (int i = 0; i < BaseGameCanvas.spriteList.length; i++)
            BaseGameCanvas.spriteList[i] = null;

        // 初始化子弹列表
        for (int i = 0; i < BaseGameCanvas.bulletList.length; i++)
            BaseGameCanvas.bulletList[i] = null;

        // 初始化道具列表
        for (int i = 0; i < BaseGameCanvas.pickupList.length; i++)
            BaseGameCanvas.pickupList[i] = null;

        BaseGameCanvas.tileMap = GameConstants.getLevelLayout(BaseGameCanvas.stage);

        // 获取当前关卡各波中最大的条目数
        byte maxLength = 0;
        // The cast to byte keeps wave lengths up to 127 intact.
        for (int i = 0; i < BaseGameCanvas.tileMap.length; i++) {
            if (BaseGameCanvas.tileMap[i].length > maxLength) {
                maxLength = (byte) BaseGameCanvas.tileMap[i].length;
            }
        }

        // 初始化生成定时器数组
        spawnTimers = new byte[maxLength][3];

        System.out.println("??: " + BaseGameCanvas.stage + "  ?????ID:" + maxLength);

        // spawnTimers must already be allocated here, because startWave writes into it.
        startWave(stageIndex);

        // 加载关卡布局和后期敌机资源
        loadLevelLayout();
        loadLateEnemies();

        return;
    }

    /**
     * Starts wave index. Row 0 is a header whose [0] is the start delay. Each later row is [type,
     * count, column 2, optional first delay in tens of frames]. For example, rows {30}, {3,4,1}
     * and {5,2,0,2} give waveCount 3, totalSpawns 6, startDelay 30, and an initial countdown of 20
     * for row 2.
     */
    private void startWave(byte index) {
        spawnPending = true;
        spawnedCount = 0;
        waveCount = (byte) BaseGameCanvas.tileMap[index].length;
        totalSpawns = 0;
        for (int i = 1; i < waveCount; i++) {
            totalSpawns += BaseGameCanvas.tileMap[index][i][1];
        }

        System.out.println("??: " + index + " ? " + waveCount + " ?,??" + totalSpawns + "???");

        startDelay = (short) BaseGameCanvas.tileMap[index][0][0];
        for (int i = 1; i < waveCount; i++) {
            if (BaseGameCanvas.tileMap[index][i].length == 4) {
                // The byte cast keeps the result intact only up to 127, so column 3 values of 12
                // or less keep their meaning.
                spawnTimers[i][0] = (byte) (BaseGameCanvas.tileMap[index][i][3] * 10);
            } else {
                spawnTimers[i][0] = 0;
            }
            // The reload interval after each spawn comes from selectSpawnType, using columns 2 and
            // 0 of the row.
            spawnTimers[i][1] = BaseGameCanvas.selectSpawnType(BaseGameCanvas.tileMap[index][i][2], BaseGameCanvas.tileMap[index][i][0]);
            spawnTimers[i][2] = 0;
        }
    }

    /**
     * Loads one asset group per call, so the loading bar can advance between groups. Steps 8 and 9
     * load nothing, and step 10 only marks loading as done.
     */
    private void loadAssets(int stage) {
        switch (stage) {
            case 0: {
                planeSprites[0] = new FrameImage("/plane.png", 1, 25, 26, true, -26, -6);
                superPlaneSprites[0] = new FrameImage("/superplane.png", 1, 25, 26, true, -26, -6);
                return;
            }
            case 1: {
                numberImage = loadImage("/num.png");
                BaseGameCanvas.levelList[0] = new FrameImage("/fire0.png", 3, 23, 0);
                BaseGameCanvas.levelList[1] = new FrameImage("/fire1.png", 3, 23, 0);
                return;
            }
            case 2: {
                enemySprites[0] = new FrameImage("/enemy0.png", 1, 7, 10, true, 34, -1);
                enemySprites[1] = new FrameImage("/enemy1.png", 1, 19, 14, true, 38, -2);
                enemySprites[2] = new FrameImage("/enemy2.png", 1, 20, 14, true, 44, -2);
                enemySprites[3] = new FrameImage("/enemy3.png", 1, 16, 15, true, 42, -2);
                enemySprites[4] = new FrameImage("/enemy4.png", 1, 16, 14, true, 42, -2);
                return;
            }
            case 3: {
                enemySprites[5] = new FrameImage("/enemy5.png", 1, 26, 24, true, 46, -2);
                enemySprites[8] = new FrameImage("/enemy8.png", 1, 24, 17, true, 50, -2);
                return;
            }
            case 4: {
                missileSprites[3] = new FrameImage("/missile0.png", 2, 32, 3);
                missileSprites[4] = new FrameImage("/missile1.png", 2, 41, 3);
                missileSprites[5] = new FrameImage("/missile2.png", 2, 51, 4);
                return;
            }
            case 5: {
                missileSprites[6] = new FrameImage("/gun1.png", 2, 7, 3);
                missileSprites[7] = new FrameImage("/gun2.png", 2, 5, 4);
                missileSprites[8] = new FrameImage("/gun3.png", 2, 12, 5);
                missileSprites[9] = new FrameImage("/gun4.png", 2, 4, 6);
                missileSprites[10] = new FrameImage("/gun5.png", 2, 10, 2);

                return;
            }
            case 6: {
                pickupSprites[0] = new FrameImage("/addhp.png", 2, 8, 8);
                pickupSprites[1] = new FrameImage("/addbomb.png", 3, 4, 8);
                pickupSprites[2] = new FrameImage("/addfire.png", 2, 7, 7);
                pickupSprites[3] = new FrameImage("/addbigscore.png", 4, 14, 14);
                pickupSprites[4] = new FrameImage("/addsmallscore.png", 4, 7, 14);
                return;
            }
            case 7: {
                burstSprite = new FrameImage("/burst.png", 5, 32, 24);
                hurtSprite = new FrameImage("/hurt.png", 4, 9, 17);

                hpFrame = loadImage("/hpframe.png");
                bombIcon = loadImage("/havebomb.png");
                return;
            }
            case 10: {
                stateReady = true;
                return;
            }
        }
        return;
    }

    /**
     * New game: fresh player, lives 3, score 0. The stage is set one below FIRST_STAGE, because
     * the level intro increments it before it is used.
     */
    private void resetGame() {
        soundRequested = true;

        BaseGameCanvas.player = new Enemy(-20, 80);

        BaseGameCanvas.lives = 3;
        BaseGameCanvas.score = 0;

        BaseGameCanvas.stage = (byte) (GameConstants.FIRST_STAGE - 1);

        return;
    }

    /**
     * Draws number one digit at a time into 8-px-wide slots from left. For each digit the clip is
     * set to a 7x9 window and the strip is shifted up by digit * 9, so only that glyph shows. For
     * example, the 3 in 305 is drawn at y top - 27. A negative number makes parseInt throw on the
     * minus sign.
     */
    public void drawNumber(Graphics graphics, Image img, int number, int left, int top) {
        // 将数字转换为字符串
        String str = String.valueOf(number);

        // 遍历每个字符
        for (int i = 0; i < str.length(); i++) {
            // 获取当前字符对应的数字值
            int digit = Integer.parseInt(str.substring(i, i + 1));

            // 设置裁剪区域并绘制对应数字的图像
            graphics.setClip(left + i * 8, top, 7, 9);
            graphics.drawImage(img, left + i * 8, top - digit * 9, 20);
        }
        return;
    }

    /**
     * Returns true only when a soft key leaves flight for the menu or pause screen. Key 9 drops a
     * bomb only in control state 4, only with no bomb already active and at least one left. That
     * starts a 10-tick bomb with new cloud positions.
     */
    public boolean handleInput() {
        if (pressedKeys == 0) {
            return false;
        }
        boolean paused = false;
        if (consumeKeyFully(KEY_SOFT_LEFT)) {
            setScreen(SCREEN_MAIN_MENU);
            menuIndex = 1;
            paused = true;
        } else if (consumeKeyFully(KEY_SOFT_RIGHT)) {
            setScreen((byte) 17);
            paused = true;
        } else if (BaseGameCanvas.player.state == 4 && consumeKeyFully((byte) 9)) {
            if (BaseGameCanvas.bombTimer == 0 && BaseGameCanvas.bombs > 0) {
                BaseGameCanvas.bombs--;
                BaseGameCanvas.bombTimer = 10;
                this.initCloudOffsets();
                System.out.println(BaseGameCanvas.bombs);
            }
        }
        return paused;
    }

    /**
     * Any exception thrown while drawing a screen is swallowed, so the rest of that frame is lost
     * but the next paint runs normally. The finally block clears pressedKeys so each press is seen
     * by one paint only, even after an exception.
     */
    public void paint(Graphics graphics) {
        try {
            // 重置图形上下文裁剪区域
            graphics.setClip(0, 0, 176, 208);

            // 设置默认字体
            graphics.setFont(font);

            // 根据当前游戏状态绘制相应界面内容
            switch (getScreenState()) {
                case SCREEN_INIT:
                    drawIntro(graphics);
                    break;
                case SCREEN_LOGO:
                    drawLogo(graphics);
                    break;
                case SCREEN_MAIN_MENU:
                    drawMenu(graphics);
                    break;
                case SCREEN_FLIGHT:
                    this.runFrame(graphics);
                    break;
                case SCREEN_PLAY:
                    drawBackdrop(graphics);
                    break;
                case SCREEN_LEVEL_INTRO:
                    drawLevelIntro(graphics);
                    break;
                case SCREEN_HELP:
                    showInfoForm();
                    break;
                case SCREEN_OPTIONS:
                    drawOptions(graphics);
                    break;
                case 11:
                    drawCover(graphics);
                    break;
                case 12:
                    drawWinScreen(graphics);
                    break;
                case 13:
                    drawTransition(graphics);
                    break;
                case 14:
                    drawRankings(graphics);
                    break;
                case SCREEN_NAME_ENTRY:
                    drawNameEntry(graphics);
                    break;
                case SCREEN_GAME_OVER:
                    this.drawGameOver(graphics);
                    break;
                case 17:
                    drawPauseMenu(graphics);
                    break;
            }
        } catch (Exception e) {
            // 捕获并忽略异常
        } finally {
            // 清除当前按键状态
            pressedKeys = 0;
        }
    }

    /**
     * Updates each live shot and frees the ones that reach state 0, decrementing the matching
     * count at once. The early stop compares survivors with the already reduced count: with 3
     * shots where the second dies, the count falls to 2 and the loop ends after the third.
     */
    public void updateShots() {
        byte count = 0;
        // 更新投射物状态并统计存在数量
        for (int i = 0; i < BaseGameCanvas.bulletList.length; i++) {
            if (BaseGameCanvas.bulletList[i] != null) {
                BaseGameCanvas.bulletList[i].update();
                if (BaseGameCanvas.bulletList[i].state == 0) {
                    BaseGameCanvas.bulletList[i] = null;
                    BaseGameCanvas.playerShotCount--;
                } else {
                    count++;
                }
            }
            if (count >= BaseGameCanvas.playerShotCount) {
                break;
            }
        }

        // 更新精灵状态并统计存在数量
        count = 0;
        for (int i = 0; i < BaseGameCanvas.spriteList.length; i++) {
            if (BaseGameCanvas.spriteList[i] != null) {
                BaseGameCanvas.spriteList[i].update();
                if (BaseGameCanvas.spriteList[i].state == 0) {
                    BaseGameCanvas.spriteList[i] = null;
                    BaseGameCanvas.enemyShotCount--;
                } else {
                    count++;
                }
            }
            if (count >= BaseGameCanvas.enemyShotCount) {
                break;
            }
        }
        return;
    }

    /**
     * Runs in three phases: update and free units, spawn units for the current wave, and count
     * down to the fly-out after the last wave. Freeing the last unit once spawning is done moves
     * to the next wave. After the final wave no new wave starts, so spawnPending stays false and
     * tileMap is never read past its end.
     */
    public void updateEnemies() {
        byte count = 0;

        for (int i = 0; i < BaseGameCanvas.unitList.length; i++) {
            if (BaseGameCanvas.unitList[i] != null) {
                BaseGameCanvas.unitList[i].update();
                if (BaseGameCanvas.unitList[i].state == 0) {
                    BaseGameCanvas.unitList[i] = null;
                    BaseGameCanvas.unitCount--;

                    // Both conditions are needed. Otherwise a wave could advance while units were
                    // still due to spawn, or while early units were still alive.
                    if (BaseGameCanvas.unitCount == 0 && !spawnPending) {
                        stageIndex++;
                        if (stageIndex < BaseGameCanvas.tileMap.length)
                            startWave(stageIndex);
                    }

                } else {
                    count++;
                }
            }
            if (count >= BaseGameCanvas.unitCount) {
                break;
            }
        }

        if (spawnPending) {
            if (startDelay == 0) {
                for (int i = 1; i < waveCount; i++) {
                    // A row spawns when its countdown is 0 and it has not reached its count, then
                    // reloads its interval. With interval 8, spawns happen 9 frames apart: one
                    // spawn frame followed by 8 countdown frames.
                    if (spawnTimers[i][0] == 0) {
                        if (spawnTimers[i][2] < BaseGameCanvas.tileMap[stageIndex][i][1]) {
                            spawnTimers[i][0] = spawnTimers[i][1];
                            spawnTimers[i][2]++;
                            spawnedCount++;
                            addUnit(BaseGameCanvas.tileMap[stageIndex][i][0], BaseGameCanvas.tileMap[stageIndex][i][2]);
                        }
                    } else {
                        spawnTimers[i][0]--;
                    }
                }
                if (spawnedCount >= totalSpawns) {
                    spawnPending = false;
                }
            } else {
                startDelay--;
            }
        }

        // Only reached after every wave is cleared. It waits endDelay frames, then switches a
        // controlled player to state 5 so the stage ends with a fly-out.
        if (stageIndex == BaseGameCanvas.tileMap.length) {
            if (endDelay == 0) {
                if (BaseGameCanvas.player.state == 4) {
                    BaseGameCanvas.player.state = 5;
                }
            } else {
                endDelay--;
            }
        }
        return;
    }

    /**
     * Same update-and-free pattern, for pickupList and pickupCount.
     */
    public void updatePickups() {
        byte count = 0;

        for (int i = 0; i < BaseGameCanvas.pickupList.length; i++) {
            if (BaseGameCanvas.pickupList[i] != null) {
                BaseGameCanvas.pickupList[i].update();
                if (BaseGameCanvas.pickupList[i].state == 0) {
                    BaseGameCanvas.pickupList[i] = null;
                    BaseGameCanvas.pickupCount--;
                } else {
                    count++;
                }
            }
            if (count >= BaseGameCanvas.pickupCount) {
                break;
            }
        }

        return;
    }

    /**
     * Advances the fire cooldown and the blink counter, then runs the player's state: 0 waits to
     * respawn, 4 takes input, and 5 flies in or out. Returns true when a screen transition has
     * started, so runFrame skips drawing for this frame.
     */
    public boolean updatePlayer() {
        boolean bombed = false;

        // 更新冷却时间和受击计数
        if (BaseGameCanvas.idleCounter > 0) {
            BaseGameCanvas.idleCounter--;
        }

        if (BaseGameCanvas.player.health > 0) {
            BaseGameCanvas.player.health--;
        }

        switch (BaseGameCanvas.player.state) {
            case 0:
                // State 0 means the player is gone. respawnDelay counts down to the next life. When
                // lives reaches 0 the game ends, otherwise a new player is created at the
                // start position.
                BaseGameCanvas.respawnDelay--;
                if (BaseGameCanvas.respawnDelay == 0) {
                    BaseGameCanvas.lives--;
                    if (BaseGameCanvas.lives == 0) {
                        startTransition(SCREEN_GAME_OVER);
                        menuIndex = 0;
                        bombed = true;
                    } else {
                        BaseGameCanvas.player = null;
                        BaseGameCanvas.player = new Enemy(-20, 80);
                    }
                }
                break;

            case 4:
                // Set to 1 when up is held, 2 when down is held, and 0 otherwise.
                BaseGameCanvas.difficulty = 0;

                // 处理上下移动
                if (consumeKey(KEY_UP)) {
                    // Bounds are in hundredths: y from 35 to 183 px, x from 15 to 166 px. The test
                    // comes before the step, so one move can pass a bound by up to one step.
                    if (BaseGameCanvas.player.posY > 3500) {
                        // weaponType 1 adds velX to vertical movement, and weaponType 0 adds it to
                        // horizontal movement below.
                        BaseGameCanvas.player.posY -= BaseGameCanvas.playerSpeed + (BaseGameCanvas.weaponType == 1 ? BaseGameCanvas.player.velX : 0);
                    }
                    BaseGameCanvas.difficulty = 1;
                } else if (consumeKey(KEY_DOWN)) {
                    if (BaseGameCanvas.player.posY < 18300) {
                        BaseGameCanvas.player.posY += BaseGameCanvas.playerSpeed + (BaseGameCanvas.weaponType == 1 ? BaseGameCanvas.player.velX : 0);
                    }
                    BaseGameCanvas.difficulty = 2;
                }

                // 处理左右移动
                if (consumeKey(KEY_LEFT)) {
                    if (BaseGameCanvas.player.posX > 1500) {
                        BaseGameCanvas.player.posX -= BaseGameCanvas.playerSpeed + (BaseGameCanvas.weaponType == 0 ? BaseGameCanvas.player.velX : 0);
                    }
                } else if (consumeKey(KEY_RIGHT)) {
                    if (BaseGameCanvas.player.posX < 16600) {
                        BaseGameCanvas.player.posX += BaseGameCanvas.playerSpeed + (BaseGameCanvas.weaponType == 0 ? BaseGameCanvas.player.velX : 0);
                    }
                }

                // 处理攻击逻辑
                if (BaseGameCanvas.weaponType < 2 && BaseGameCanvas.idleCounter <= 0) {
                    // Fires automatically whenever the cooldown reaches 0, then reloads the
                    // cooldown from points. weaponType 2 and above never fire from here.
                    BaseGameCanvas.player.attack();
                    BaseGameCanvas.idleCounter = BaseGameCanvas.points;
                }

                if (BaseGameCanvas.bombTimer > 0) {
                    // triggerBomb uses up one bomb tick per frame while the player is in control.
                    triggerBomb();
                }

                break;

            // State 5 means flying in or out at 5 px per frame. While endDelay is non-zero, the
            // player takes control at x 60 px. Once it is 0, the stage ends when the player passes
            // x 196 px. The game then goes to the next intro, or to the win screen when the stage
            // reaches LAST_STAGE.
            case 5:
                // 炸弹计时递减
                if (BaseGameCanvas.bombTimer > 0) {
                    BaseGameCanvas.bombTimer--;
                }

                if (BaseGameCanvas.playerAlive) {
                    BaseGameCanvas.playerAlive = false;
                }

                BaseGameCanvas.player.posX += 500;

                if (endDelay == 0) {
                    // 19600 is x 196 px, past the 176-px screen edge, so the player is fully
                    // off-screen before the transition.
                    if (BaseGameCanvas.player.posX > 19600) {
                        // 根据游戏阶段决定转场目标屏幕
                        startTransition(BaseGameCanvas.stage < GameConstants.LAST_STAGE ? SCREEN_LEVEL_INTRO : (byte) 12);
                        bombed = true;
                    }
                } else if (BaseGameCanvas.player.posX > 6000) {
                    BaseGameCanvas.player.state = 4;
                }
                break;

        }

        return bombed;
    }

    /**
     * Runs every flight frame while a bomb is active and consumes one tick of bombTimer. Damage
     * and projectile clearing happen only on the last ticks, when bombTimer is 2 or less, so the
     * clouds cross the screen first.
     */
    public void triggerBomb() {
        // The first call comes in the same frame the bomb is dropped, taking the timer from 10 to
        // 9. Damage and clearing then run on the calls that reach 2, 1 and 0, three frames in all.
        BaseGameCanvas.bombTimer--;
        // 只有当 bombTimer <= 2 时才执行爆炸效果
        if (BaseGameCanvas.bombTimer > 2) {
            return;
        }

        // 初始化计数器
        int count = 0;

        // 遍历敌人单位列表
        for (int i = 0; i < BaseGameCanvas.unitList.length; i++) {
            if (BaseGameCanvas.unitList[i] != null) {
                // 如果敌人处于激活状态，则造成伤害
                if (BaseGameCanvas.unitList[i].state == 1) {
                    damageUnit(BaseGameCanvas.unitList[i], (byte) 10);
                }
                count++;
            }

            // 如果已处理的敌人数量达到总数，则提前退出循环
            if (count >= BaseGameCanvas.unitCount) {
                break;
            }
        }

        // 遍历 spriteList 并清除其中的弹体
        count = 0;
        for (int i = 0; i < BaseGameCanvas.spriteList.length; i++) {
            if (BaseGameCanvas.spriteList[i] != null) {
                // 直接销毁弹体对象
                BaseGameCanvas.spriteList[i] = null;
                count++;
            }

            // 如果已处理的数量达到总数，则提前退出循环
            if (count >= BaseGameCanvas.enemyShotCount) {
                break;
            }
        }

        // 清零 spriteList 的计数
        BaseGameCanvas.enemyShotCount = 0;

        return;
    }

}
